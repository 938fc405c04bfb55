package com.huawei.agconnect.function;

import com.huawei.agconnect.exception.AGCException;

/**
 * The failure of a function call, with the server's code, or -1 where the failure came from no server.
 */
public class AGCFunctionException extends AGCException {
    public AGCFunctionException(String message, int code) {
        super(message, code);
    }
}

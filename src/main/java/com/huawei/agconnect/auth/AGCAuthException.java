package com.huawei.agconnect.auth;

import com.huawei.agconnect.auth.core.server.model.ResponseStatus;
import com.huawei.agconnect.auth.response.BaseResponse;
import com.huawei.agconnect.exception.AGCException;

/**
 * A failed auth call: a local check's code, or the code and message of the server's ret.
 */
public class AGCAuthException extends AGCException {
    public AGCAuthException(String message, int code) {
        super(message, code);
    }

    public AGCAuthException(BaseResponse response) {
        this(response.getRet() != null ? response.getRet().getMessage() : "no status",
                response.getRet() != null ? response.getRet().getCode() : -1);
    }

    /**
     * The message of a local check's code.
     */
    public static String getMsgByCode(int code) {
        switch (code) {
            case 203817223:
                return "email can not be null or empty";
            case 203818068:
                return "password can not be null or empty";
            case 6:
            case 7:
                return "verify code can not be null or empty";
            default:
                return "unknown error";
        }
    }
}

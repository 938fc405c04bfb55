package com.huawei.agconnect.auth.core.server.model;

import com.huawei.agconnect.https.annotation.Result;

/**
 * The ret of an auth server reply: code 0 for success, else the failure's code and message.
 */
public class ResponseStatus {
    @Result("code")
    private int code;

    @Result("msg")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

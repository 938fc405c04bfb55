package com.huawei.agconnect.appmessaging.internal.server;

import com.huawei.agconnect.https.annotation.Result;

/**
 * Return status of an app messaging server reply
 *
 */
public class ResponseStatus {
    @Result("code")
    private int code;

    public int getCode() {
        return code;
    }
}

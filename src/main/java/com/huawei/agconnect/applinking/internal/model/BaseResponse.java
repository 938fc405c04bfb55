package com.huawei.agconnect.applinking.internal.model;

import com.huawei.agconnect.https.annotation.Result;

/**
 * The link server's return code (0 for success) and message.
 */
public class BaseResponse {
    @Result("retCode") private int retCode;
    @Result("retMsg") private String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}

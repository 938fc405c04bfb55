package com.huawei.agconnect.applinking;

import com.huawei.agconnect.exception.AGCException;

/**
 * An app linking failure: its message and code (getErrMsg(), getCode()).
 */
public class AppLinkingException extends AGCException {
    public AppLinkingException(String message, int code) {
        super(message, code);
    }
}

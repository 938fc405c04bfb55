package com.huawei.agconnect.auth.core.backend.request;

import com.huawei.agconnect.auth.core.server.request.AuthRequest;

/**
 * Asks for a verify code for an action, sent to the email or the phone.
 */
public class VerifyCodeRequest extends AuthRequest {
    public VerifyCodeRequest() {
        super("verifyCode");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setAction(int action) {
        put("action", action);
    }

    public void setLang(String lang) {
        put("lang", lang);
    }

    /**
     * The shortest interval between two codes, in seconds.
     */
    public void setSendInterval(int sendInterval) {
        put("sendInterval", sendInterval);
    }
}

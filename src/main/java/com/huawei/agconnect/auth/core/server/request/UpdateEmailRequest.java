package com.huawei.agconnect.auth.core.server.request;

/**
 * Sets the signed-in user's email, with the verify code sent to it.
 */
public class UpdateEmailRequest extends AuthRequest {
    public UpdateEmailRequest(String email, String verifyCode) {
        super("user/email");
        put("email", email);
        put("verifyCode", verifyCode);
    }
}

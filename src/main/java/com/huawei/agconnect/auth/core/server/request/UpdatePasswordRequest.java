package com.huawei.agconnect.auth.core.server.request;

/**
 * Sets the signed-in user's password, with a verify code sent to its email (provider 12) or phone (11).
 */
public class UpdatePasswordRequest extends AuthRequest {
    public UpdatePasswordRequest(String newPassword, String verifyCode, int provider) {
        super("user/password");
        put("newPassword", newPassword);
        put("verifyCode", verifyCode);
        put("provider", provider);
    }
}

package com.huawei.agconnect.auth.core.server.request;

/**
 * Sets a new password for the email (provider 12) or phone (11) account with a reset verify code.
 */
public class ResetPasswordRequest extends AuthRequest {
    public ResetPasswordRequest(String account, String verifyCode, String newPassword, int provider) {
        super("password/reset");
        put("account", account);
        put("verifyCode", verifyCode);
        put("newPassword", newPassword);
        put("provider", provider);
    }
}

package com.huawei.agconnect.auth.core.server.request;

/**
 * Sets the signed-in user's phone, with the verify code sent to it.
 */
public class UpdatePhoneRequest extends AuthRequest {
    public UpdatePhoneRequest(String phone, String verifyCode) {
        super("user/phone");
        put("phone", phone);
        put("verifyCode", verifyCode);
    }
}

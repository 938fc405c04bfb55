package com.huawei.agconnect.auth.core.server.request;

/**
 * Creates an account by email or phone with the verify code sent there; the password may be null.
 */
public class CreateUserRequest extends AuthRequest {
    public CreateUserRequest(String email, String phone, String password, String verifyCode) {
        super("user/create");
        put("email", email);
        put("phone", phone);
        put("password", password);
        put("verifyCode", verifyCode);
    }
}

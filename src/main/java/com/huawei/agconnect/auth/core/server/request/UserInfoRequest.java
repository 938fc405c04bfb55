package com.huawei.agconnect.auth.core.server.request;

/**
 * Reads the signed-in user's profile and times.
 */
public class UserInfoRequest extends AuthRequest {
    public UserInfoRequest() {
        super("user/info");
    }
}

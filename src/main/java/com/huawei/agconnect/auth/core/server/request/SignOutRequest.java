package com.huawei.agconnect.auth.core.server.request;

/**
 * Ends the session of the access and refresh tokens in the body.
 */
public class SignOutRequest extends AuthRequest {
    public SignOutRequest() {
        super("signOut");
    }

    public void setBodyAccessToken(String accessToken) {
        put("accessToken", accessToken);
    }

    public void setRefreshToken(String refreshToken) {
        put("refreshToken", refreshToken);
    }
}

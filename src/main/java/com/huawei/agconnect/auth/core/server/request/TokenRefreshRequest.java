package com.huawei.agconnect.auth.core.server.request;

/**
 * Gets a new access token by refresh token, or signs in anonymously by provider 0 and the install id.
 */
public class TokenRefreshRequest extends AuthRequest {
    public TokenRefreshRequest() {
        super("token");
    }

    public void setProvider(int provider) {
        put("provider", provider);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setRefreshToken(String refreshToken) {
        put("refreshToken", refreshToken);
    }
}

package com.huawei.agconnect.auth.core.backend.request;

import com.huawei.agconnect.auth.core.server.request.AuthRequest;

/**
 * Signs in by a credential: its provider, token (email, phone or third-party token) and extra data.
 */
public class SignInRequest extends AuthRequest {
    public SignInRequest() {
        super("signIn");
    }

    public void setProvider(int provider) {
        put("provider", provider);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setExtraData(String extraData) {
        put("extraData", extraData);
    }

    /**
     * 1 creates an account for an unknown third-party token, 0 does not.
     */
    public void setAutoCreateUser(int autoCreateUser) {
        put("autoCreateUser", autoCreateUser);
    }
}

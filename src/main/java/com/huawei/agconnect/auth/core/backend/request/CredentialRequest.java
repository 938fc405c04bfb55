package com.huawei.agconnect.auth.core.backend.request;

import com.huawei.agconnect.auth.core.server.request.AuthRequest;

/**
 * What a credential fills in: its provider, token (email, phone or third-party token) and extra data.
 */
public abstract class CredentialRequest extends AuthRequest {
    protected CredentialRequest(String path) {
        super(path);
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
}

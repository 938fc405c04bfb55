package com.huawei.agconnect.auth.core.backend.request;

import com.huawei.agconnect.auth.core.server.request.AuthRequest;

/**
 * Links a credential (provider, token and extra data) to the signed-in user.
 */
public class LinkRequest extends AuthRequest {
    public LinkRequest() {
        super("user/link");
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

/*
 * Wraps a token and an extra-data string for provider code 5 and copies both, with that code, into
 * sign-in or link requests. Only the three-argument constructor exists, so every caller must state
 * the enabled flag explicitly, unlike the sibling credentials here that default it to true.
 */
package com.huawei.agconnect.auth.credential;

import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

public class Provider5Credential extends ProviderCredentialBase {
    private String extraData;
    private String token;

    public Provider5Credential(String token, String extraData, boolean isEnabled) {
        this.token = token;
        this.extraData = extraData;
        this.enabled = isEnabled;
    }

    @Override
    public int getProvider() {
        return 5;
    }

    @Override
    public void fillRequest(SignInRequest request) {
        request.setProvider(5);
        request.setToken(this.token);
        request.setExtraData(this.extraData);
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(5);
        request.setToken(this.token);
        request.setExtraData(this.extraData);
    }
}

/*
 * Wraps a token and an extra-data string for provider code 3 and copies both, with that code, into
 * sign-in or link requests. The two-argument constructor sets enabled to true, while the
 * three-argument one lets the caller choose. The extra data is passed on exactly as given.
 */
package com.huawei.agconnect.auth.credential;

import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

public class Provider3Credential extends ProviderCredentialBase {
    private String extraData;
    private String token;

    public Provider3Credential(String token, String extraData) {
        this(token, extraData, true);
    }

    public Provider3Credential(String token, String extraData, boolean isEnabled) {
        this.token = token;
        this.extraData = extraData;
        this.enabled = isEnabled;
    }

    @Override
    public int getProvider() {
        return 3;
    }

    @Override
    public void fillRequest(SignInRequest request) {
        request.setProvider(3);
        request.setToken(this.token);
        request.setExtraData(this.extraData);
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(3);
        request.setToken(this.token);
        request.setExtraData(this.extraData);
    }
}

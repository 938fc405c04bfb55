/*
 * Wraps one token for provider code 2 and writes it, with that code, into sign-in or link
 * requests, setting no extra data. The one-argument constructor delegates with enabled set to
 * true, while the other sets the flag as passed.
 */
package com.huawei.agconnect.auth.credential;

import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

public class Provider2Credential extends ProviderCredentialBase {
    private String token;

    public Provider2Credential(String token) {
        this(token, true);
    }

    public Provider2Credential(String token, boolean isEnabled) {
        this.token = token;
        this.enabled = isEnabled;
    }

    @Override
    public int getProvider() {
        return 2;
    }

    @Override
    public void fillRequest(SignInRequest request) {
        request.setProvider(2);
        request.setToken(this.token);
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(2);
        request.setToken(this.token);
    }
}

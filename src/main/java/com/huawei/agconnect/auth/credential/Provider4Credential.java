/*
 * Wraps a token and an extra-data string for provider code 4 and writes both, with that code, into
 * sign-in or link requests. The two-argument constructor delegates with enabled set to true, while
 * the three-argument one stores the caller's flag. Neither value is checked or transformed.
 */
package com.huawei.agconnect.auth.credential;

import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

public class Provider4Credential extends ProviderCredentialBase {
    private String extraData;
    private String token;

    public Provider4Credential(String token, String extraData) {
        this(token, extraData, true);
    }

    public Provider4Credential(String token, String extraData, boolean isEnabled) {
        this.token = token;
        this.extraData = extraData;
        this.enabled = isEnabled;
    }

    @Override
    public int getProvider() {
        return 4;
    }

    @Override
    public void fillRequest(SignInRequest request) {
        request.setProvider(4);
        request.setToken(this.token);
        request.setExtraData(this.extraData);
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(4);
        request.setToken(this.token);
        request.setExtraData(this.extraData);
    }
}

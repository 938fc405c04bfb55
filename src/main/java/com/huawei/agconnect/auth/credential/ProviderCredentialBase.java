/*
 * Base for the token-based provider credentials. It holds the enabled flag that each subclass
 * constructor sets and exposes it through isEnabled, leaving both fillRequest overloads to the
 * subclasses.
 */
package com.huawei.agconnect.auth.credential;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

public abstract class ProviderCredentialBase implements AGConnectAuthCredential {
    protected boolean enabled;

    public abstract void fillRequest(SignInRequest request);

    public abstract void fillRequest(LinkRequest request);

    public boolean isEnabled() {
        return this.enabled;
    }
}

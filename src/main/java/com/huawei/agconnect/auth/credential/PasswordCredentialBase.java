/*
 * Holds the password and verification code shared by the password-based credentials, which set
 * both fields in their constructors. It declares the two fillRequest overloads that each subclass
 * must implement.
 */
package com.huawei.agconnect.auth.credential;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

public abstract class PasswordCredentialBase implements AGConnectAuthCredential {
    String password;
    String verifyCode;

    public abstract void fillRequest(SignInRequest request);

    public abstract void fillRequest(LinkRequest request);

    @Override
    public int getProvider() {
        return -1;
    }
}

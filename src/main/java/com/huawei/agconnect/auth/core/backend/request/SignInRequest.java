package com.huawei.agconnect.auth.core.backend.request;

/**
 * Signs in by a credential.
 */
public class SignInRequest extends CredentialRequest {
    public SignInRequest() {
        super("signIn");
    }

    /**
     * 1 creates an account for an unknown third-party token, 0 does not.
     */
    public void setAutoCreateUser(int autoCreateUser) {
        put("autoCreateUser", autoCreateUser);
    }
}

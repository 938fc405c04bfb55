package com.huawei.agconnect.auth.core.backend.request;

/**
 * Links a credential to the signed-in user.
 */
public class LinkRequest extends CredentialRequest {
    public LinkRequest() {
        super("user/link");
    }
}

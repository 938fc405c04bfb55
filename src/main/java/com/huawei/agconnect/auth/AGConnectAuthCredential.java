package com.huawei.agconnect.auth;

/**
 * What a user signs in or links with.
 */
public interface AGConnectAuthCredential {
    /**
     * The provider id: 12 email, 11 phone, others a third party.
     */
    int getProvider();
}

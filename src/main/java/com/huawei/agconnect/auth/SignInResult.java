package com.huawei.agconnect.auth;

/**
 * The outcome of a sign-in, account creation, link or unlink.
 */
public interface SignInResult {
    AGConnectUser getUser();
}

package com.huawei.agconnect.auth;

/**
 * The signed-in user's access token and its valid period in seconds.
 */
public interface TokenResult {
    long getExpirePeriod();

    String getToken();
}

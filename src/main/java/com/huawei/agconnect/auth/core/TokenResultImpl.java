/*
 * Holds a token string and its expire period exactly as passed in, with no checks or conversion.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.TokenResult;

/**
 * token result
 *
 */
public class TokenResultImpl implements TokenResult {
    private long expirePeriod;
    private String token;

    public TokenResultImpl(String token, long expirePeriod) {
        this.token = token;
        this.expirePeriod = expirePeriod;
    }

    @Override
    public long getExpirePeriod() {
        return expirePeriod;
    }

    @Override
    public String getToken() {
        return token;
    }
}

/*
 * A plain value object that acts both as a Token, with its expiration, issued-at and not-before
 * times and its string, and as a TokenSnapshot, which adds a state.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

/**
 * Token implement class
 *
 */
public class TokenImpl implements Token, TokenSnapshot {
    private long expiration;
    private long issuedAt;
    private long notBefore;
    private String token;
    private State state;

    public TokenImpl(long expiration, long issuedAt, long notBefore, String token) {
        this.expiration = expiration;
        this.issuedAt = issuedAt;
        this.notBefore = notBefore;
        this.token = token;
    }

    /**
     * The snapshot form sets all three times to 0, while the four-argument constructor leaves
     * state null.
     */
    public TokenImpl(State state, String token) {
        this(0, 0, 0, token);
        this.state = state;
    }

    @Override
    public long getExpiration() {
        return expiration;
    }

    @Override
    public long getIssuedAt() {
        return issuedAt;
    }

    @Override
    public long getNotBefore() {
        return notBefore;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTokenString() {
        // Returns the same string as getToken, for the TokenSnapshot interface.
        return token;
    }
}

/*
 * Stand-in for the maker's core library: what a token listener hears.
 */
package com.huawei.agconnect.core.service.auth;

public interface TokenSnapshot {
    enum State {
        SIGNED_IN,
        TOKEN_UPDATED,
        SIGNED_OUT
    }

    State getState();

    String getToken();
}

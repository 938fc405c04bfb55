/*
 * Stand-in for the maker's core library: a token with its times.
 */
package com.huawei.agconnect.core.service.auth;

public interface Token {
    long getExpiration();

    long getIssuedAt();

    long getNotBefore();

    String getTokenString();
}

package com.huawei.agconnect.auth.core.server.model;

import com.huawei.agconnect.https.annotation.Result;

/**
 * A token the auth server issued, with its valid period in seconds.
 */
public class Token {
    @Result("token")
    private String token;

    @Result("validPeriod")
    private long validPeriod;

    public String getToken() {
        return token;
    }

    public long getValidPeriod() {
        return validPeriod;
    }
}

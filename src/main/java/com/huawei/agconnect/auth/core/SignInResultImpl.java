/*
 * Holds the user produced by a sign-in or an account creation; getUser returns the reference
 * passed in, even after a later sign-out.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.SignInResult;

/**
 * sign in SUCCESS result
 *
 */
public class SignInResultImpl implements SignInResult {
    private AGConnectUser user;

    public SignInResultImpl(AGConnectUser user) {
        this.user = user;
    }

    @Override
    public AGConnectUser getUser() {
        return user;
    }
}

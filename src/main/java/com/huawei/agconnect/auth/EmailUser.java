package com.huawei.agconnect.auth;

import android.text.TextUtils;

/**
 * An account to create by email, with the verify code sent to that email.
 */
public class EmailUser {
    private final String email;

    private final String password;

    private final String verifyCode;

    public EmailUser(String email, String password, String verifyCode) {
        this.email = email;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Returns 0, or the code of the first empty required field, in the order and with the codes of
     * DefaultAuth.resetPassword. The password is required only when needPassword is true.
     */
    public int verifyEmailUser(boolean needPassword) {
        if (TextUtils.isEmpty(email)) {
            return 203817223;
        }
        if (needPassword && TextUtils.isEmpty(password)) {
            return 203818068;
        }
        return TextUtils.isEmpty(verifyCode) ? 6 : 0;
    }
}

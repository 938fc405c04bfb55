package com.huawei.agconnect.auth;

import android.text.TextUtils;

import com.huawei.agconnect.auth.util.PhoneFormatter;

/**
 * An account to create by phone, with the verify code sent to that phone.
 */
public class PhoneUser {
    private final String countryCode;

    private final String phoneNumber;

    private final String password;

    private final String verifyCode;

    public PhoneUser(String countryCode, String phoneNumber, String password, String verifyCode) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    /**
     * The phone in PhoneFormatter's form, "+86-123".
     */
    public String getPhone() {
        return PhoneFormatter.formatPhoneNumber(countryCode, phoneNumber);
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Returns 0, or the code of the first empty required field, in the order and with the codes of
     * DefaultAuth.resetPassword for a phone. The password is required only when needPassword is true.
     */
    public int verifyPhoneUser(boolean needPassword) {
        if (needPassword && TextUtils.isEmpty(password)) {
            return 203818068;
        }
        return TextUtils.isEmpty(verifyCode) ? 7 : 0;
    }
}

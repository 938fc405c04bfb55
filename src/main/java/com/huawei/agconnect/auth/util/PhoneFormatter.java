/*
 * Joins country code and number with a hyphen, adding a leading plus if missing; "86" and "123"
 * give "+86-123".
 */
package com.huawei.agconnect.auth.util;

public class PhoneFormatter {
    public static String formatPhoneNumber(String countryCode, String phoneNumber) {
        if (countryCode != null && !countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }

        return countryCode + "-" + phoneNumber;
    }
}

/*
 * Carries a phone credential made of a country code, number, password and verification code, and
 * writes it into sign-in or link requests under provider code 11. Both fillRequest overloads fill
 * the same three fields: the token comes from getToken and the extra data is a JSON object of
 * password and verifyCode.
 */
package com.huawei.agconnect.auth.credential;

import android.util.Log;

import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;
import com.huawei.agconnect.auth.util.PhoneFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailPhoneCredential extends PasswordCredentialBase {
    private static final String TAG = "i";
    private String countryCode;
    private String phone;

    public EmailPhoneCredential(String countryCode, String phone, String password, String verifyCode) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    /**
     * If a put fails, the error is only logged and the JSON built so far is still returned. A null
     * password or verifyCode leaves that key out, because JSONObject.put removes the key for a
     * null value.
     */
    private String buildExtraData() {
        JSONObject json = new JSONObject();
        try {
            json.put("password", this.password);
            json.put("verifyCode", this.verifyCode);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException when generateExtraData.");
        }
        return json.toString();
    }

    /**
     * The token is not stored. It is recomputed through PhoneFormatter from the country code and
     * phone fields on every call, including each fillRequest.
     */
    public String getToken() {
        return PhoneFormatter.formatPhoneNumber(this.countryCode, this.phone);
    }

    @Override
    public void fillRequest(SignInRequest request) {
        request.setProvider(11);
        request.setToken(getToken());
        request.setExtraData(buildExtraData());
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(11);
        request.setToken(getToken());
        request.setExtraData(buildExtraData());
    }

    @Override
    public int getProvider() {
        return 11;
    }
}

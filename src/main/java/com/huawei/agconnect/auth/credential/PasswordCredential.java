/*
 * Carries a credential of token, password and verification code and writes it into sign-in or link
 * requests under provider code 12. Unlike EmailPhoneCredential, the token is stored as given and
 * passed through without formatting.
 */
package com.huawei.agconnect.auth.credential;

import android.util.Log;

import com.huawei.agconnect.auth.core.backend.request.LinkRequest;
import com.huawei.agconnect.auth.core.backend.request.SignInRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordCredential extends PasswordCredentialBase {
    private static final String TAG = "b";
    private String token;

    public PasswordCredential(String token, String password, String verifyCode) {
        this.token = token;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    /**
     * Builds the same JSON object of password and verifyCode as EmailPhoneCredential. A
     * JSONException is logged under TAG, and the partly filled object is still returned.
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

    public String getToken() {
        return this.token;
    }

    @Override
    public void fillRequest(SignInRequest request) {
        request.setProvider(12);
        request.setToken(this.token);
        request.setExtraData(buildExtraData());
    }

    @Override
    public void fillRequest(LinkRequest request) {
        request.setProvider(12);
        request.setToken(this.token);
        request.setExtraData(buildExtraData());
    }

    @Override
    public int getProvider() {
        return 12;
    }
}

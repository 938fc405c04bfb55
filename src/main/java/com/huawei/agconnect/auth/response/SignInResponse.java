/*
 * Holds the tokens, user info and provider list returned alongside the inherited status, using the
 * same keys as ProviderSignInResponse. Both tokens also have setters, so callers can swap them in
 * after binding, while user info and the provider list stay read-only.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.auth.core.server.model.Token;
import com.huawei.agconnect.auth.core.server.model.UserInfo;
import com.huawei.agconnect.https.annotation.Result;

import java.util.List;
import java.util.Map;

public class SignInResponse extends BaseResponse {
    @Result("accessToken")
    private Token accessToken;

    @Result("refreshToken")
    private Token refreshToken;

    @Result("userInfo")
    private UserInfo userInfo;

    @Result("providers")
    private List<Map<String, String>> providers;

    public Token getAccessToken() {
        return accessToken;
    }

    public List<Map<String, String>> getProviders() {
        return providers;
    }

    public Token getRefreshToken() {
        return refreshToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces only the access token; the refresh token keeps its bound value until
     * setRefreshToken is called.
     */
    public void setAccessToken(Token accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(Token refreshToken) {
        this.refreshToken = refreshToken;
    }
}

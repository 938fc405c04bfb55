/*
 * Sign-in result holding an access token, a refresh token, user info and a list of provider
 * entries, each entry a string-to-string map. Every field is bound through its @Result key and
 * exposed only by a getter, so nothing here changes it after binding.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.auth.core.server.model.Token;
import com.huawei.agconnect.auth.core.server.model.UserInfo;
import com.huawei.agconnect.https.annotation.Result;

import java.util.List;
import java.util.Map;

public class ProviderSignInResponse extends BaseResponse {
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
}

/*
 * Read-only holder for an access token, a refresh token and a uid, each bound by its @Result key,
 * with success judged by the inherited status.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.auth.core.server.model.Token;
import com.huawei.agconnect.https.annotation.Result;

public class TokenRefreshResponse extends BaseResponse {
    @Result("accessToken")
    private Token accessToken;

    @Result("refreshToken")
    private Token refreshToken;

    @Result("uid")
    private String uid;

    public Token getAccessToken() {
        return accessToken;
    }

    public Token getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }
}

/*
 * Carries an access token plus productId and uid strings, each bound to the @Result key of the
 * same name. All three fields have both getters and setters, so the object can also be filled or
 * adjusted by hand.
 */
package com.huawei.agconnect.auth.response;

import com.huawei.agconnect.auth.core.server.model.Token;
import com.huawei.agconnect.https.annotation.Result;

public class TokenInfoResponse extends BaseResponse {
    @Result("accessToken")
    private Token accessToken;

    @Result("productId")
    private String productId;

    @Result("uid")
    private String uid;

    public Token getAccessToken() {
        return accessToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getUid() {
        return uid;
    }

    public void setAccessToken(Token accessToken) {
        this.accessToken = accessToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

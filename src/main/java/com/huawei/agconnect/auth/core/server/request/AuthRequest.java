package com.huawei.agconnect.auth.core.server.request;

import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the auth server's requests: the call's URL, the signed-in user's access token header where
 * the server needs it, and a JSON body of the values the subclass puts.
 */
public abstract class AuthRequest extends BaseRequest {
    private static final String BASE_URL = "http://localhost/agc/apigw/auth/v1/";

    @Url
    private String url;

    @Header("accessToken")
    private String accessToken;

    @Body
    private final Map<String, Object> body = new HashMap<>();

    protected AuthRequest(String path) {
        setSdkServiceName("agconnect-auth");
        url = BASE_URL + path;
    }

    /**
     * The signed-in user's access token, sent as the accessToken header.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    protected void put(String key, Object value) {
        body.put(key, value);
    }
}

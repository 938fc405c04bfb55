/*
 * Stand-in for the maker's credentials service: gets the client token for the settings file's
 * client_id and client_secret from the token server behind the gateway, and keeps it until it expires.
 */
package com.huawei.agconnect.core.impl;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.common.api.Backend;
import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Result;
import com.huawei.agconnect.https.annotation.Url;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class ClientCredentialsProvider implements CredentialsProvider {
    private final AGConnectServicesConfig config;

    private Token cached;

    public ClientCredentialsProvider(Context context, AGConnectInstance instance) {
        config = AGConnectServicesConfig.fromContext(context);
    }

    static class TokenRequest extends BaseRequest {
        @Url
        String url = "http://localhost/agc/apigw/oauth2/v1/token";

        @Body
        Map<String, String> body = new HashMap<>();
    }

    static class TokenResponse {
        @Result("access_token")
        String accessToken;

        @Result("expires_in")
        long expiresIn;
    }

    @Override
    public synchronized Task<Token> getTokens() {
        final TaskCompletionSource<Token> source = new TaskCompletionSource<>();
        if (cached != null && cached.getExpiration() > System.currentTimeMillis()) {
            source.setResult(cached);
            return source.getTask();
        }
        TokenRequest request = new TokenRequest();
        request.body.put("grant_type", "client_credentials");
        request.body.put("client_id", config.getString("client/client_id"));
        request.body.put("client_secret", config.getString("client/client_secret"));
        Backend.call(request, 1, TokenResponse.class)
                .addOnSuccessListener(TaskExecutors.immediate(), response -> {
                    Token token = new ClientToken(response.accessToken, response.expiresIn);
                    synchronized (this) {
                        cached = token;
                    }
                    source.setResult(token);
                })
                .addOnFailureListener(TaskExecutors.immediate(), source::setException);
        return source.getTask();
    }

    static final class ClientToken implements Token {
        private final String token;

        private final long issuedAt = System.currentTimeMillis();

        private final long expiration;

        ClientToken(String token, long expiresInSeconds) {
            this.token = token;
            this.expiration = issuedAt + expiresInSeconds * 1000;
        }

        @Override
        public long getExpiration() {
            return expiration;
        }

        @Override
        public long getIssuedAt() {
            return issuedAt;
        }

        @Override
        public long getNotBefore() {
            return issuedAt;
        }

        @Override
        public String getTokenString() {
            return token;
        }
    }
}

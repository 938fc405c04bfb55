package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.core.TokenImpl;
import com.huawei.agconnect.auth.core.server.AuthServer;
import com.huawei.agconnect.auth.core.server.model.Token;
import com.huawei.agconnect.auth.core.server.request.TokenRefreshRequest;
import com.huawei.agconnect.auth.response.TokenRefreshResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Returns the cached token unless a refresh is forced or isAccessTokenValid() is false. A refresh
 * blocks this thread for up to five seconds.
 */
class TokenRefreshTask implements Runnable {
    final boolean forceRefresh;
    final TaskCompletionSource source;
    final SecureTokenService service;

    TokenRefreshTask(SecureTokenService service, boolean forceRefresh, TaskCompletionSource source) {
        this.service = service;
        this.forceRefresh = forceRefresh;
        this.source = source;
    }

    @Override
    public void run() {
        if (this.forceRefresh || !this.service.isAccessTokenValid()) {
            // If accessToken or refreshToken is null, no request is sent and the task fails with
            // "Token Null", code 1.
            if (this.service.accessToken == null || this.service.refreshToken == null) {
                this.source.setException(new AGCAuthException("Token Null", 1));
                return;
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            TokenRefreshRequest request = new TokenRefreshRequest();
            request.setRefreshToken(this.service.refreshToken);
            // The immediate executor counts the latch down on whichever thread completes the
            // request.
            Task<TokenRefreshResponse> task = AuthServer.sendRequest(request, TokenRefreshResponse.class)
                    .addOnCompleteListener(TaskExecutors.immediate(), new TokenRefreshCompleteListener(this, countDownLatch));
            // wait at most five seconds for the refresh request to finish
            try {
                // A timeout or interrupt is only logged. The task's state is checked below either
                // way; a request still pending then fails the refresh as timed out.
                if (!countDownLatch.await(5, TimeUnit.SECONDS)) {
                    Logger.e("AGConnectAuth", "await failed");
                }
            } catch (InterruptedException interrupted) {
                Logger.e("AGConnectAuth", interrupted.getMessage());
            }
            if (task.isSuccessful()) {
                TokenRefreshResponse response = task.getResult();
                if (response.isSuccess()) {
                    Token newToken = response.getAccessToken();
                    // Fields change only when the token or its period differs, so an identical
                    // response raises no TOKEN_UPDATED event.
                    if (newToken != null && (!newToken.getToken().equals(this.service.accessToken) || newToken.getValidPeriod() != this.service.validPeriod)) {
                        this.service.accessToken = newToken.getToken();
                        this.service.validPeriod = newToken.getValidPeriod();
                        // Absolute expiry in milliseconds. For example, a period of 3600 at now =
                        // 1,000,000 gives 1,000,000 + 3,600,000 = 4,600,000. The 1000L keeps the
                        // multiply in long.
                        this.service.expiresAt = System.currentTimeMillis() + this.service.validPeriod * 1000L;
                        CurrentUserHolder.setUserAndNotify(CurrentUserHolder.getUser(), TokenSnapshot.State.TOKEN_UPDATED);
                    }
                    // Built from the current accessToken and validPeriod, so the result has the same
                    // shape whether or not the response changed them.
                    this.source.setResult(new TokenImpl(this.service.validPeriod, 0L, 0L, this.service.accessToken));
                    return;
                }
                this.source.setException(new AGCAuthException(response));
                return;
            }
            this.source.setException(task.isComplete() ? task.getException()
                    : new AGCAuthException("token refresh timed out", 408));
            return;
        }
        this.source.setResult(new TokenImpl(this.service.validPeriod, 0L, 0L, this.service.accessToken));
    }
}

/*
 * Handles the server reply to an anonymous sign-in. A successful reply becomes the current
 * anonymous user and completes the caller's task with that user. A reply that reports failure
 * fails the task with an AGCAuthException built from the reply.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.TokenRefreshResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * success listener in anonymousSignIn
 *
 */
class AnonymousSignInSuccessListener implements OnSuccessListener<TokenRefreshResponse> {
    final DefaultAuth owner;
    final TaskCompletionSource source;

    AnonymousSignInSuccessListener(DefaultAuth owner,
                                   TaskCompletionSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onSuccess(TokenRefreshResponse response) {
        if (response.isSuccess()) {
            // The user is stored and SIGNED_IN is announced before the task completes, so
            // getCurrentUser below returns the new user; provider 0 matches the provider that
            // signInAnonymouslyRemote sends.
            CurrentUserHolder.setUserAndNotify(new AGConnectDefaultUser.Builder()
                            .setAnonymous(true)
                            .setUid(response.getUid())
                            .setAccessToken(response.getAccessToken())
                            .setRefreshToken(response.getRefreshToken())
                            .setProvider(0)
                            .build(),
                    TokenSnapshot.State.SIGNED_IN);
            source.setResult(new SignInResultImpl(owner.getCurrentUser()));
        } else {
            source.setException(new AGCAuthException(response));
        }
    }
}

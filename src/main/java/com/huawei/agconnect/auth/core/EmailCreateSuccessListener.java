/*
 * Handles the reply to an email account creation. Success stores a new signed-in user and
 * completes the task with that user; a failure reply becomes an AGCAuthException on the task.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.EmailUser;
import com.huawei.agconnect.auth.response.SignInResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * success listener in EmailUser create
 *
 */
class EmailCreateSuccessListener implements OnSuccessListener<SignInResponse> {
    final DefaultAuth owner;
    /**
     * The email comes from the caller's EmailUser, because it is not read from the reply.
     */
    final EmailUser user;
    final TaskCompletionSource source;

    EmailCreateSuccessListener(DefaultAuth owner, EmailUser emailUser, TaskCompletionSource source) {
        this.owner = owner;
        this.user = emailUser;
        this.source = source;
    }

    @Override
    public void onSuccess(SignInResponse response) {
        if (response.isSuccess()) {
            // The provider is fixed at 12, the same id that the email form of resetPassword uses.
            // The user is stored and announced before getCurrentUser is read for the result.
            CurrentUserHolder.setUserAndNotify(new AGConnectDefaultUser.Builder()
                    .setUserInfo(response.getUserInfo())
                    .setEmail(user.getEmail())
                    .setAccessToken(response.getAccessToken())
                    .setRefreshToken(response.getRefreshToken())
                    .setProvider(12)
                    .setProviders(response.getProviders())
                    .build(),
                TokenSnapshot.State.SIGNED_IN);
            source.setResult(new SignInResultImpl(owner.getCurrentUser()));
        } else {
            source.setException(new AGCAuthException(response));
        }
    }
}

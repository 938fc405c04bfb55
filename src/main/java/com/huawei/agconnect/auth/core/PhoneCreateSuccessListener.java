/*
 * Handles the reply to a phone account creation. Success stores a new signed-in user and completes
 * the task with that user; a failure reply becomes an AGCAuthException on the task.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.SignInResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * OnSuccessListener in phoneUser create
 *
 */
class PhoneCreateSuccessListener implements OnSuccessListener<SignInResponse> {
    final DefaultAuth owner;
    /**
     * The phone string that createUser sent, stored on the new user because it is not read from
     * the reply.
     */
    final String phone;
    final TaskCompletionSource source;

    PhoneCreateSuccessListener(DefaultAuth owner, String phone, TaskCompletionSource source) {
        this.owner = owner;
        this.phone = phone;
        this.source = source;
    }

    @Override
    public void onSuccess(SignInResponse response) {
        if (response.isSuccess()) {
            // The provider is fixed at 11, the same id that the phone form of resetPassword uses.
            // The user is stored and announced before getCurrentUser is read for the result.
            CurrentUserHolder.setUserAndNotify(new AGConnectDefaultUser.Builder()
                    .setUserInfo(response.getUserInfo())
                    .setPhone(phone)
                    .setAccessToken(response.getAccessToken())
                    .setRefreshToken(response.getRefreshToken())
                    .setProvider(11)
                    .setProviders(response.getProviders())
                    .build(),
                TokenSnapshot.State.SIGNED_IN);
            source.setResult(new SignInResultImpl(owner.getCurrentUser()));
        } else {
            source.setException(new AGCAuthException(response));
        }
    }
}

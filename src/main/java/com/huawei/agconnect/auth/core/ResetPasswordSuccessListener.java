/*
 * Handles the reply to a password reset. On success it marks the current user as having a
 * password, if one is signed in, and completes the task with null. A failure reply becomes an
 * AGCAuthException.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.ResetPasswordResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * OnSuccessListener in reset password
 *
 */
class ResetPasswordSuccessListener implements OnSuccessListener<ResetPasswordResponse> {
    final TaskCompletionSource source;
    final DefaultAuth owner;

    ResetPasswordSuccessListener(DefaultAuth auth, TaskCompletionSource source) {
        this.owner = auth;
        this.source = source;
    }

    @Override
    public void onSuccess(ResetPasswordResponse response) {
        if (response.isSuccess()) {
            // a current user without a password now has one
            if (owner.getCurrentUser() != null && owner.getCurrentUser().getPasswordSetted() == 0) {
                // A value of 0 from getPasswordSetted selects this branch, and the cast takes the
                // current user to be an AGConnectDefaultUser. setUser stores the changed user,
                // while the task completes the same way with or without a current user.
                AGConnectDefaultUser user = (AGConnectDefaultUser) owner.getCurrentUser();
                user.markPasswordSet();
                CurrentUserHolder.setUser(user);
            }
            source.setResult(null);
        } else {
            source.setException(new AGCAuthException(response));
        }
    }
}

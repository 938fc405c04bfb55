/*
 * Completes a set-password task from the server's update response. On success it marks the user as
 * having a password, publishes the user, and completes with null. A response that reports failure
 * becomes an AGCAuthException.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.UpdateUserResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class PasswordSetListener implements OnSuccessListener<UpdateUserResponse> {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    PasswordSetListener(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onSuccess(UpdateUserResponse response) {
        if (response.isSuccess()) {
            // passwordSetted moves from 0 to 1 only once. For any other value it is left alone and
            // setUser is skipped.
            if (this.user.passwordSetted == 0) {
                this.user.passwordSetted = 1;
                CurrentUserHolder.setUser(this.user);
            }
            // The task succeeds even when passwordSetted was already nonzero, so a repeat call
            // still resolves normally.
            this.source.setResult(null);
            return;
        }
        this.source.setException(new AGCAuthException(response));
    }
}

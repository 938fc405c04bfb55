/*
 * Completes an email-bind task from the server's update response. On success it writes the email
 * to the user and to the email provider entry, publishes the user through CurrentUserHolder, and
 * completes with null. A response that reports failure instead fails the task with an
 * AGCAuthException built from it.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.UpdateUserResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class EmailBindListener implements OnSuccessListener<UpdateUserResponse> {
    final TaskCompletionSource source;
    final String email;
    final AGConnectDefaultUser user;

    EmailBindListener(AGConnectDefaultUser user, String email, TaskCompletionSource source) {
        this.user = user;
        this.email = email;
        this.source = source;
    }

    @Override
    public void onSuccess(UpdateUserResponse response) {
        if (response.isSuccess()) {
            this.user.email = this.email;
            // setEmail changes only an existing entry of provider type 12, so a user without one
            // gets only user.email updated.
            this.user.providerInfoStore.setEmail(this.email);
            // Runs after both email and providerInfoStore's email are set and before setResult.
            CurrentUserHolder.setUser(this.user);
            this.source.setResult(null);
        } else {
            this.source.setException(new AGCAuthException(response));
        }
    }
}

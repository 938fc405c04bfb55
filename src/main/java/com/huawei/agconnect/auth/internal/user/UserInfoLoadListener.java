/*
 * Refreshes the user from a user-info response. On success it overwrites the display name, photo
 * URL, email-verified flag, password flag, email and phone with the server's values. It then
 * publishes the user through CurrentUserHolder and completes the task with the response's user
 * extra. Otherwise the task fails with an AGCAuthException.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.response.UserInfoResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class UserInfoLoadListener implements OnSuccessListener<UserInfoResponse> {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    UserInfoLoadListener(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onSuccess(UserInfoResponse response) {
        if (response.isSuccess()) {
            // Every field is copied as returned, null included, unlike ProfileUpdateListener,
            // which skips nulls. providerInfoStore is not updated here.
            this.user.displayName = response.getDisplayName();
            this.user.photoUrl = response.getPhotoUrl();
            this.user.emailVerified = response.getEmailVerified();
            this.user.passwordSetted = response.getPasswordSetted();
            this.user.email = response.getEmail();
            this.user.phone = response.getPhone();
            CurrentUserHolder.setUser(this.user);
            this.source.setResult(response.getUserExtra());
        } else {
            this.source.setException(new AGCAuthException(response));
        }
    }
}

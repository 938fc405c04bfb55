/*
 * Applies a profile update once the server accepts it. Each non-null field of the ProfileRequest
 * is copied onto the user, the user is published through CurrentUserHolder, and the task completes
 * with null. An unsuccessful response fails the task with an AGCAuthException.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.ProfileRequest;
import com.huawei.agconnect.auth.response.UpdateUserResponse;
import com.huawei.agconnect.auth.token.CurrentUserHolder;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class ProfileUpdateListener implements OnSuccessListener<UpdateUserResponse> {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;
    final ProfileRequest request;

    ProfileUpdateListener(AGConnectDefaultUser user, ProfileRequest request, TaskCompletionSource source) {
        this.user = user;
        this.request = request;
        this.source = source;
    }

    @Override
    public void onSuccess(UpdateUserResponse response) {
        if (response.isSuccess()) {
            // A null request field means that field is unchanged. For example, a request with only
            // a display name sets displayName and keeps the old photoUrl.
            if (this.request.getDisplayName() != null) {
                this.user.displayName = this.request.getDisplayName();
            }
            if (this.request.getPhotoUrl() != null) {
                this.user.photoUrl = this.request.getPhotoUrl();
            }
            CurrentUserHolder.setUser(this.user);
            this.source.setResult(null);
            return;
        }
        this.source.setException(new AGCAuthException(response));
    }
}

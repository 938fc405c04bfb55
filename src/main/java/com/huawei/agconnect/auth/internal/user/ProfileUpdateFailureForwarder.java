package com.huawei.agconnect.auth.internal.user;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Forwards the update request's exception unchanged. displayName and photoUrl keep their old values
 * when it fails.
 */
class ProfileUpdateFailureForwarder implements OnFailureListener {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    ProfileUpdateFailureForwarder(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        this.source.setException(e);
    }
}

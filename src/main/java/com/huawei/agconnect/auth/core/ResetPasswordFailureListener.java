/*
 * Fails the password-reset task with the exception from a request that could not complete.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Failure listener in reset password
 *
 */
class ResetPasswordFailureListener implements OnFailureListener {
    final TaskCompletionSource source;
    final DefaultAuth owner;

    ResetPasswordFailureListener(DefaultAuth auth, TaskCompletionSource source) {
        this.owner = auth;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        // The exception is passed on unchanged.
        source.setException(e);
    }
}

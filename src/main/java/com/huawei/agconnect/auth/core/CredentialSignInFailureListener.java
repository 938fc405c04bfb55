/*
 * Fails the credential sign-in task with the exception raised when the request itself could not
 * complete.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * OnFailureListener in Credential signIn
 *
 */
class CredentialSignInFailureListener implements OnFailureListener {
    final DefaultAuth owner;
    final TaskCompletionSource source;

    CredentialSignInFailureListener(DefaultAuth owner, TaskCompletionSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        // The task's error is the request's own exception.
        source.setException(e);
    }
}

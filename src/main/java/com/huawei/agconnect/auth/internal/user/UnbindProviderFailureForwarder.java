package com.huawei.agconnect.auth.internal.user;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Forwards the unbind request's exception unchanged. providerInfoStore, email and phone stay as
 * they were when it fails.
 */
class UnbindProviderFailureForwarder implements OnFailureListener {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    UnbindProviderFailureForwarder(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        this.source.setException(e);
    }
}

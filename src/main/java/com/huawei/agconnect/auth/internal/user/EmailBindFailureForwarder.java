package com.huawei.agconnect.auth.internal.user;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Forwards the bind request's exception unchanged. email and providerInfoStore are left untouched
 * on failure.
 */
class EmailBindFailureForwarder implements OnFailureListener {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    EmailBindFailureForwarder(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        this.source.setException(e);
    }
}

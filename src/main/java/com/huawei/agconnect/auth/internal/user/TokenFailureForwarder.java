/*
 * Fails the token task with the exception it receives, passed on unchanged. The user field is
 * stored but not read here.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class TokenFailureForwarder implements OnFailureListener {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    TokenFailureForwarder(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        this.source.setException(e);
    }
}

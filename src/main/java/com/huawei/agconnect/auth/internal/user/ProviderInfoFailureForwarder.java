/*
 * Fails the provider-link task with the request's exception, passed on unchanged. The user
 * reference is stored but never read here.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

class ProviderInfoFailureForwarder implements OnFailureListener {
    final TaskCompletionSource source;
    final AGConnectDefaultUser user;

    ProviderInfoFailureForwarder(AGConnectDefaultUser user, TaskCompletionSource source) {
        this.user = user;
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        this.source.setException(e);
    }
}

/*
 * Fails the task it wraps with whatever exception it receives. It holds only the completion source
 * and no DefaultAuth.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * failure protect listener
 *
 */
final class SourceFailureListener implements OnFailureListener {
    final TaskCompletionSource source;

    SourceFailureListener(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public void onFailure(Exception e) {
        source.setException(e);
    }
}

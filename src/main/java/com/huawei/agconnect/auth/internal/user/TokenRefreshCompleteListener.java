/*
 * Releases the latch a TokenRefreshTask waits on once the refresh request completes, whether it
 * succeeded or failed. The task's outcome is read by the waiting thread, not here.
 */
package com.huawei.agconnect.auth.internal.user;

import com.huawei.agconnect.auth.response.TokenRefreshResponse;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.CountDownLatch;

class TokenRefreshCompleteListener implements OnCompleteListener<TokenRefreshResponse> {
    final CountDownLatch latch;
    final TokenRefreshTask tokenTask;

    TokenRefreshCompleteListener(TokenRefreshTask tokenTask, CountDownLatch latch) {
        this.tokenTask = tokenTask;
        this.latch = latch;
    }

    @Override
    public void onComplete(Task<TokenRefreshResponse> task) {
        this.latch.countDown();
    }
}

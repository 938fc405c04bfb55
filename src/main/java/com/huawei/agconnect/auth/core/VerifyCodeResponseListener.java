/*
 * Completes a TaskCompletionSource from a verify-code server reply. A successful reply yields a
 * VerifyCodeResult holding the reply's shortest interval and validity period. Any other reply
 * fails the task with an AGCAuthException built from that reply.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.VerifyCodeResult;
import com.huawei.agconnect.auth.response.VerifyCodeRateResponse;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

final class VerifyCodeResponseListener implements OnSuccessListener<VerifyCodeRateResponse> {
    final TaskCompletionSource source;

    VerifyCodeResponseListener(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public void onSuccess(VerifyCodeRateResponse response) {
        if (response.isSuccess()) {
            this.source.setResult(new VerifyCodeResult(response.getShortestInterval(), response.getValidityPeriod()));
        } else {
            this.source.setException(new AGCAuthException(response));
        }
    }
}

package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.VerifyCodeResult;
import com.huawei.agconnect.auth.response.VerifyCodeRateResponse;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * Turns a delivered response into the task outcome. Only a successful response yields a result; a
 * response reporting failure fails the task with an AGCAuthException built from that response.
 */
final class VerifyCodeResponseListener implements OnSuccessListener<VerifyCodeRateResponse> {
    final TaskCompletionSource task;

    VerifyCodeResponseListener(TaskCompletionSource source) {
        this.task = source;
    }

    @Override
    public void onSuccess(VerifyCodeRateResponse vresponse) {
        if (vresponse.isSuccess()) {
            this.task.setResult(new VerifyCodeResult(vresponse.getShortestInterval(), vresponse.getValidityPeriod()));
        } else {
            this.task.setException(new AGCAuthException(vresponse));
        }
    }
}

/*
 * Forwards any failure of the verify-code task to the caller's
 * OnVerifyCodeCallBack.onVerifyFailure, passing the exception unchanged. VerifyCodeClient attaches
 * this listener on the UI thread executor.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.VerifyCodeSettings;
import com.huawei.hmf.tasks.OnFailureListener;

final class VerifyCodeFailureListener implements OnFailureListener {
    final VerifyCodeSettings.OnVerifyCodeCallBack callback;

    VerifyCodeFailureListener(VerifyCodeSettings.OnVerifyCodeCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public void onFailure(Exception e) {
        this.callback.onVerifyFailure(e);
    }
}

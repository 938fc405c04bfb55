/*
 * Adapts a successful verify-code task to the caller's OnVerifyCodeCallBack, passing the result's
 * shortest interval and validity period as the two arguments of onVerifySuccess.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.VerifyCodeResult;
import com.huawei.agconnect.auth.VerifyCodeSettings;
import com.huawei.hmf.tasks.OnSuccessListener;

final class VerifyCodeCallbackSuccessListener implements OnSuccessListener<VerifyCodeResult> {
    final VerifyCodeSettings.OnVerifyCodeCallBack callback;

    VerifyCodeCallbackSuccessListener(VerifyCodeSettings.OnVerifyCodeCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public void onSuccess(VerifyCodeResult result) {
        this.callback.onVerifySuccess(result.getShortestInterval(), result.getValidityPeriod());
    }
}

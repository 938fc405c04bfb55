/*
 * Requests a verification code by email or by phone number, returning either a Task or reporting
 * through a callback. Each public entry builds a VerifyCodeRequest from the settings, leaving the
 * unused address null. requestTask then sends the request through AuthServer and bridges the reply
 * into a TaskCompletionSource. The callback variants attach success and failure listeners that run
 * on the UI thread.
 */
package com.huawei.agconnect.auth.core;

import com.huawei.agconnect.auth.VerifyCodeResult;
import com.huawei.agconnect.auth.VerifyCodeSettings;
import com.huawei.agconnect.auth.core.server.AuthServer;
import com.huawei.agconnect.auth.core.backend.request.VerifyCodeRequest;
import com.huawei.agconnect.auth.response.VerifyCodeRateResponse;
import com.huawei.agconnect.auth.util.PhoneFormatter;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

public class VerifyCodeClient {
    /**
     * The returned task belongs to the local source, not to the AuthServer task.
     * VerifyCodeResponseListener turns each reply into a result or an AGCAuthException, so a reply
     * with a failed status still fails this task. Transport failures go to SourceFailureListener,
     * which gets the same source.
     */
    private static Task<VerifyCodeResult> requestTask(VerifyCodeRequest request) {
        TaskCompletionSource source = new TaskCompletionSource<>();
        AuthServer.sendRequest(request, VerifyCodeRateResponse.class)
            .addOnSuccessListener(new VerifyCodeResponseListener(source))
            .addOnFailureListener(new SourceFailureListener(source));
        return source.getTask();
    }

    public static Task<VerifyCodeResult> requestVerifyCode(String email, VerifyCodeSettings verifyCodeSettings) {
        return requestTask(buildRequest(email, null, verifyCodeSettings));
    }

    public static Task<VerifyCodeResult> requestVerifyCode(String countryCode, String phoneNumber, VerifyCodeSettings verifyCodeSettings) {
        // PhoneFormatter merges the country code and number before the request is built, so the
        // request carries one formatted phone string and a null email.
        return requestTask(buildRequest(null, PhoneFormatter.formatPhoneNumber(countryCode, phoneNumber), verifyCodeSettings));
    }

    /**
     * Java evaluates arguments first, so callers reach this method only after buildRequest has
     * succeeded. A null settings object is therefore reported before a null callback.
     */
    private static void dispatchRequest(VerifyCodeRequest request, VerifyCodeSettings.OnVerifyCodeCallBack onVerifyCodeCallBack) {
        if (onVerifyCodeCallBack != null) {
            requestTask(request).addOnSuccessListener(TaskExecutors.uiThread(), new VerifyCodeCallbackSuccessListener(onVerifyCodeCallBack)).addOnFailureListener(TaskExecutors.uiThread(), new VerifyCodeFailureListener(onVerifyCodeCallBack));
            return;
        }
        throw new IllegalArgumentException("callback can not be null.");
    }

    public static void requestVerifyCode(String email, VerifyCodeSettings verifyCodeSettings, VerifyCodeSettings.OnVerifyCodeCallBack onVerifyCodeCallBack) {
        dispatchRequest(buildRequest(email, null, verifyCodeSettings), onVerifyCodeCallBack);
    }

    public static void requestVerifyCode(String countryCode, String phoneNumber, VerifyCodeSettings verifyCodeSettings, VerifyCodeSettings.OnVerifyCodeCallBack onVerifyCodeCallBack) {
        dispatchRequest(buildRequest(null, PhoneFormatter.formatPhoneNumber(countryCode, phoneNumber), verifyCodeSettings), onVerifyCodeCallBack);
    }

    /**
     * Null settings throw synchronously rather than producing a failed task. A null email or phone
     * is copied into the request without a check.
     */
    private static VerifyCodeRequest buildRequest(String email, String phone, VerifyCodeSettings verifyCodeSettings) {
        if (verifyCodeSettings != null) {
            VerifyCodeRequest request = new VerifyCodeRequest();
            request.setEmail(email);
            request.setPhone(phone);
            request.setAction(verifyCodeSettings.getAction());
            request.setLang(verifyCodeSettings.getLang());
            request.setSendInterval(verifyCodeSettings.getSendInterval());
            return request;
        }
        throw new IllegalArgumentException("invalid verifyCodeSettings.");
    }
}

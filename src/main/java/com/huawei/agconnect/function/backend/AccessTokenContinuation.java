/*
 * Second stage of the function-call chain: it receives the result of the auth-token fetch and
 * copies a non-empty token string into the request's accessToken header. It then sends the request
 * through Backend.call and returns that String-result task. A failed token fetch comes back as a
 * failed task, so the request is not sent.
 */
package com.huawei.agconnect.function.backend;

import android.text.TextUtils;

import com.huawei.agconnect.common.api.Backend;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

class AccessTokenContinuation implements Continuation<Token, Task<String>> {
    final FunctionBackendImpl backend;
    final FunctionRequest request;
    final FunctionTimeout timeout;


    AccessTokenContinuation(FunctionBackendImpl backend, FunctionRequest request, FunctionTimeout timeout) {
        this.backend = backend;
        this.request = request;
        this.timeout = timeout;
    }

    @Override
    public Task<String> then(Task<Token> task) {
        Logger.d(FunctionBackendImpl.TAG, "getAccessToken");
        if (task.isSuccessful()) {
            Token token = task.getResult();
            // A null or empty token is not treated as an error; the request still goes out with
            // the accessToken header left unset.
            if (token != null && !TextUtils.isEmpty(token.getTokenString())) {
                request.setFunctionAccessToken(token.getTokenString());
            }
        } else {
            TaskCompletionSource source = new TaskCompletionSource();
            source.setException(task.getException());
            return source.getTask();
        }
        // Timeout and unit come from the caller's FunctionTimeout, which defaults to 70 seconds.
        return Backend.call(request,
                1,
            String.class,
                FunctionBackendImpl.bodyAdapterFactory,
                timeout.getTimeout(),
                timeout.getTimeUnit());
    }
}

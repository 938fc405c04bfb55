package com.huawei.agconnect.auth.core.server;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.Backend;
import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

/**
 * Client of the auth server: every auth request goes out with the app's client token.
 */
public final class AuthServer {
    private AuthServer() {
    }

    /**
     * Gets the client token, sets it as the request's Authorization and sends the request. The task
     * completes on the thread that completes the call, and fails with either step's exception.
     */
    public static <T> Task<T> sendRequest(final BaseRequest request, final Class<T> responseClass) {
        CredentialsProvider credentials = AGConnectInstance.getInstance().getService(CredentialsProvider.class);
        return credentials.getTokens().continueWithTask(TaskExecutors.immediate(), new Continuation<Token, Task<T>>() {
            @Override
            public Task<T> then(Task<Token> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                request.setAuthorization("Bearer " + task.getResult().getTokenString());
                return Backend.call(request, 1, responseClass);
            }
        });
    }
}

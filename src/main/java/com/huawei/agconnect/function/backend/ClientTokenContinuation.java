/*
 * First stage of the chain: after a successful credentials fetch it sets the Authorization header
 * to "Bearer " plus the token string. It then starts the auth provider's token fetch, and that
 * task feeds AccessTokenContinuation. On failure it returns a task failed with the same exception,
 * which skips both the second fetch and the send.
 */
package com.huawei.agconnect.function.backend;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.service.auth.AuthProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

class ClientTokenContinuation implements Continuation<Token, Task<Token>> {
    final FunctionBackendImpl backend;
    final FunctionRequest request;


    ClientTokenContinuation(FunctionBackendImpl backend, FunctionRequest request) {
        this.backend = backend;
        this.request = request;
    }

    @Override
    public Task<Token> then(Task<Token> task) {
        Logger.d(FunctionBackendImpl.TAG, "getClientToken");
        if (task.isSuccessful()) {
            Token token = task.getResult();
            request.setAuthorization("Bearer " + token.getTokenString());
            // The provider is looked up from the global instance on every call rather than held in
            // a field.
            AuthProvider authProvider = AGConnectInstance.getInstance().getService(AuthProvider.class);
            return authProvider.getTokens();
        }
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(task.getException());
        return source.getTask();
    }
}

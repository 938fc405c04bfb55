/*
 * Sends a function call as a three-step asynchronous chain: fetch client credentials, fetch the
 * auth token, then issue the HTTP request. A listener then maps the outcome onto the task handed
 * back to the caller. One request object is built up front and shared by every stage, and each
 * stage writes its header into it before the send. The continuations and the final listener run on
 * a static pool of three threads that every instance shares.
 */
package com.huawei.agconnect.function.backend;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.https.Adapter;
import com.huawei.agconnect.https.adapter.JsonBodyAdapterFactory;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FunctionBackendImpl implements FunctionBackend {

    static final String TAG = "FunctionBackendImpl";
    static final Adapter.Factory bodyAdapterFactory = new JsonBodyAdapterFactory();
    private static final Executor executor = Executors.newFixedThreadPool(3);
    private AGConnectServicesConfig config;

    public FunctionBackendImpl() {
        // The config is read once, at construction; the cp_id and product_id that go into each
        // request's URL come from it.
        config = AGConnectServicesConfig.fromContext(AGConnectInstance.getInstance().getContext());
    }

    @Override
    public <T> Task<String> sendRequest(String name, T param, FunctionTimeout timeout) {
        Logger.d(TAG, "sendRequest");
        TaskCompletionSource source = new TaskCompletionSource();
        String cpId = config.getString("client/cp_id");
        String productId = config.getString("client/product_id");
        FunctionRequest request = new FunctionRequest(cpId, productId, name);
        CredentialsProvider provider = AGConnectInstance.getInstance().getService(CredentialsProvider.class);
        Task<Token> task = provider.getTokens();
        // The body is set before any continuation is attached, so it is in place whenever the
        // chain reaches the send.
        request.setBody(param);
        task.continueWithTask(executor, new ClientTokenContinuation(this, request))
            .continueWithTask(executor, new AccessTokenContinuation(this, request, timeout))
            .addOnCompleteListener(executor, new FunctionRequestListener(this, source));
        return source.getTask();
    }
}

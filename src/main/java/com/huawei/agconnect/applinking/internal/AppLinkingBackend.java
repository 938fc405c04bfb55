/*
 * Sends AppLinking requests to the backend after attaching a bearer token, and hands back a task
 * that completes with the typed response. Both public entry points go through callBackend, which
 * chains two asynchronous steps: fetch tokens from the credentials provider, then call the backend
 * with the token set on the request. The outcome of either step is forwarded into one
 * TaskCompletionSource, so a caller sees a single task that fails if either the token fetch or the
 * backend call fails. reportAppOpen also attaches a success listener that reports an open or
 * re-open event with the resolved link data.
 */
package com.huawei.agconnect.applinking.internal;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.applinking.internal.model.LinkResolveRequest;
import com.huawei.agconnect.applinking.internal.model.LinkResolveResponse;
import com.huawei.agconnect.applinking.internal.model.ShortLinkRequest;
import com.huawei.agconnect.applinking.internal.model.ShortLinkResponse;
import com.huawei.agconnect.applinking.report.ReferrerReporter;
import com.huawei.agconnect.common.api.Backend;
import com.huawei.agconnect.common.api.BaseRequest;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

/**
 * sdk rest interface.
 */
public class AppLinkingBackend {
    /**
     * request short link create api.
     *
     * @param request request.
     * @return Task of ShortLinkResponse.
     */
    public static Task<ShortLinkResponse> requestShortLink(ShortLinkRequest request) {
        // Success here only means the backend answered; the caller still has to check the
        // response's own success flag, as createShortLink does.
        return callBackend(request, ShortLinkResponse.class);
    }

    /**
     * report application open api.
     *
     * @param request request.
     * @return Task of LinkResolveResponse.
     */
    public static Task<LinkResolveResponse> reportAppOpen(final LinkResolveRequest request) {
        Task<LinkResolveResponse> task = callBackend(request, LinkResolveResponse.class);
        // The listener is attached before the task is handed back, so the event report fires on
        // every successful backend reply, whatever the caller later attaches, including replies
        // whose own success flag is false.
        return task.addOnSuccessListener(new OnSuccessListener<LinkResolveResponse>() {
            @Override
            public void onSuccess(LinkResolveResponse linkResolveResponse) {
                // The request's first-open flag picks the event name: true gives the open event,
                // false the re-open event.
                String eventName = request.isFirst()
                        ? "$OpenAppFromAppLinking" : "$ReOpenAppFromAppLinking";
                ReferrerReporter.reportEvent(eventName, linkResolveResponse.getLinkInfoData(), linkResolveResponse.getShortOrLongUrl());
            }
        });
    }

    /**
     * Generic over the response type so both public calls share the token-then-call chain;
     * responseClass tells the backend call which type to build from the reply.
     */
    private static <Response> Task<Response> callBackend(final BaseRequest request, final Class<Response> responseClass) {
        AGConnectInstance instance = AGConnectInstance.getInstance();
        CredentialsProvider credentialsProvider = instance.getService(CredentialsProvider.class);
        Task<Token> tokenTask = credentialsProvider.getTokens();

        // This source is the only thing the caller sees; every path below must complete it exactly
        // once, or the returned task never finishes.
        final TaskCompletionSource<Response> resultSource = new TaskCompletionSource<>();

        // Listeners use the immediate executor, so they run on whatever thread completes the token
        // task, with no hop to another executor.
        tokenTask.addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<Token>() {
            @Override
            public void onSuccess(Token token) {
                // The request is changed in place before it is sent, so the token in effect is the
                // one current at this call.
                request.setAuthorization("Bearer " + token.getTokenString());

                // The backend call starts only after a token exists; without this nesting the
                // request could go out with no Authorization header.
                Backend.call(request,
                        1,
                        responseClass)
                        .addOnSuccessListener(
                                TaskExecutors.immediate(), new OnSuccessListener<Response>() {
                                    @Override
                                    public void onSuccess(Response response) {
                                        resultSource.setResult(response);
                                    }
                                })
                        .addOnFailureListener(
                                TaskExecutors.immediate(), new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        resultSource.setException(e);
                                    }
                                });
            }
        }).addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed token fetch ends the chain here: the backend is never called and the
                // caller's task fails with the token error.
                resultSource.setException(e);
            }
        });
        return resultSource.getTask();
    }
}

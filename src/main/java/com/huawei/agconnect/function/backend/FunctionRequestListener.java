/*
 * Final stage of the backend chain: it copies the String result of the send into the caller's
 * completion source, or wraps a failure from any earlier stage in an AGCFunctionException.
 */
package com.huawei.agconnect.function.backend;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.agconnect.function.AGCFunctionException;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

class FunctionRequestListener implements OnCompleteListener<String> {
    final FunctionBackendImpl backend;
    final TaskCompletionSource source;


    FunctionRequestListener(FunctionBackendImpl backend, TaskCompletionSource source) {
        this.backend = backend;
        this.source = source;
    }

    @Override
    public void onComplete(Task<String> task) {
        Logger.d(FunctionBackendImpl.TAG, "sendFunctionRequest");
        if (task.isSuccessful()) {
            Logger.d(FunctionBackendImpl.TAG, "onSuccess");
            // The raw response text is passed on unparsed; FunctionResultImpl decodes it later.
            source.setResult(task.getResult());
        } else {
            Logger.w(FunctionBackendImpl.TAG, "onFail");
            Exception e = task.getException();
            // An AGCException keeps its server message and code, while any other exception keeps
            // only its message and gets code -1, so both branches hand callers an
            // AGCFunctionException.
            if (e instanceof AGCException) {
                AGCException ex = (AGCException) e;
                source.setException(new AGCFunctionException(ex.getErrMsg(), ex.getCode()));
            } else {
                source.setException(new AGCFunctionException(e.getMessage(), -1));
            }
        }
    }
}

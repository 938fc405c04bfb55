/*
 * Bridges the backend's String task to the FunctionResult task returned by FunctionCallableImpl.
 * On success it wraps the response text in a FunctionResultImpl; on failure it forwards the same
 * exception.
 */
package com.huawei.agconnect.function.impl;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

class FunctionResultListener implements OnCompleteListener<String> {
    final FunctionCallableImpl callable;
    final TaskCompletionSource source;


    FunctionResultListener(FunctionCallableImpl callable, TaskCompletionSource source) {
        this.callable = callable;
        this.source = source;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            // A fresh result object is made for each completion, so results from separate calls
            // never share state.
            FunctionResultImpl functionResult = new FunctionResultImpl();
            functionResult.setValue(task.getResult());
            source.setResult(functionResult);
        } else {
            source.setException(task.getException());
        }
    }
}

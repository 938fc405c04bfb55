/*
 * Caller-facing handle for one named function: each call sends the parameter through the shared
 * default backend with this instance's timeout. The String response is then turned into a
 * FunctionResult. A setTimeout change applies to later calls on the same instance, while clone
 * yields a separate instance with its own timeout object.
 */
package com.huawei.agconnect.function.impl;

import com.huawei.agconnect.function.FunctionCallable;
import com.huawei.agconnect.function.FunctionResult;
import com.huawei.agconnect.function.backend.FunctionBackend;
import com.huawei.agconnect.function.backend.FunctionTimeout;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.concurrent.TimeUnit;

public class FunctionCallableImpl implements FunctionCallable {

    private FunctionTimeout timeout = new FunctionTimeout();

    private String functionName;

    public FunctionCallableImpl(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public Task<FunctionResult> call() {
        // A call with no argument sends a null body.
        return call(null);
    }

    @Override
    public <T> Task<FunctionResult> call(T param) {
        TaskCompletionSource source = new TaskCompletionSource();
        FunctionBackend.DEFAULT.sendRequest(functionName, param, timeout)
            .addOnCompleteListener(TaskExecutors.immediate(), new FunctionResultListener(this, source));
        return source.getTask();

    }

    /**
     * Returns a copy of this callable with the new timeout; this instance keeps its own.
     */
    @Override
    public FunctionCallable clone(long timeout, TimeUnit units) {
        FunctionCallableImpl copy = new FunctionCallableImpl(functionName);
        copy.timeout.setTimeout(timeout, units);
        return copy;
    }

    @Override
    public long getTimeout() {
        // Only the number is returned here; the unit is not exposed.
        return timeout.getTimeout();
    }

    @Override
    public void setTimeout(long timeout, TimeUnit units) {
        this.timeout.setTimeout(timeout, units);
    }

}

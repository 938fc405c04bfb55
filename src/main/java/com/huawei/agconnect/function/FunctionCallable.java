package com.huawei.agconnect.function;

import com.huawei.hmf.tasks.Task;

import java.util.concurrent.TimeUnit;

/**
 * Calls one cloud function by its name; the task gives the function's reply.
 */
public interface FunctionCallable {
    Task<FunctionResult> call();

    /**
     * Sends the parameter as the JSON body of the call.
     */
    <T> Task<FunctionResult> call(T param);

    FunctionCallable clone(long timeout, TimeUnit units);

    long getTimeout();

    void setTimeout(long timeout, TimeUnit units);
}

/*
 * Sends a named function call; DEFAULT is one shared FunctionBackendImpl instance.
 */
package com.huawei.agconnect.function.backend;

import com.huawei.hmf.tasks.Task;

public interface FunctionBackend {
    FunctionBackend DEFAULT = new FunctionBackendImpl();

    <T>Task<String> sendRequest(String functionName, T body, FunctionTimeout timeout);
}

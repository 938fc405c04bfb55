package com.huawei.agconnect.function.impl;

import com.huawei.agconnect.function.FunctionCallable;

/**
 * Gives the callable of a cloud function by its name.
 */
public interface CallableFactory {
    FunctionCallable create(String name);
}

/*
 * Creates a new FunctionCallableImpl with the default timeout for each function name requested.
 */
package com.huawei.agconnect.function.impl;

import com.huawei.agconnect.function.FunctionCallable;

public class FunctionCallableFactory implements CallableFactory {
    @Override
    public FunctionCallable create(String name) {
        return  new FunctionCallableImpl(name);
    }
}

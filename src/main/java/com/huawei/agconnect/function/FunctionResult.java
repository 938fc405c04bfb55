package com.huawei.agconnect.function;

/**
 * The reply of a cloud function: the raw body, or the body read into a type.
 */
public interface FunctionResult {
    String getValue();

    <T> T getValue(Class<T> tClass);
}

/*
 * Holds the raw String response and decodes it on request: it is returned as-is when String is
 * asked for, and otherwise parsed through JsonUtils into the given class.
 */
package com.huawei.agconnect.function.impl;

import com.huawei.agconnect.function.FunctionResult;
import com.huawei.agconnect.function.util.JsonUtils;

import java.security.InvalidParameterException;

import org.json.JSONException;

public class FunctionResultImpl implements FunctionResult {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public <T> T getValue(Class<T> tClass) {
        if (String.class.equals(tClass)) {
            return (T) value;
        }
        // A reflection failure while building the target object becomes an
        // InvalidParameterException, while malformed JSON yields null instead of throwing.
        try {
            return JsonUtils.fromJson(value, tClass);
        } catch (IllegalAccessException e) {
            throw new InvalidParameterException(e.getMessage());
        } catch (InstantiationException e) {
            throw new InvalidParameterException(e.getMessage());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getValue() {
        return value;
    }
}

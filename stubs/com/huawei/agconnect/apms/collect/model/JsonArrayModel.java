/*
 * Stand-in for the performance agent: a model that serialises its values as a JSON array.
 */
package com.huawei.agconnect.apms.collect.model;

import com.google.gson.JsonArray;

public abstract class JsonArrayModel {
    public abstract JsonArray asJsonArray();

    public String toJsonString() {
        return asJsonArray().toString();
    }
}

/*
 * Stand-in for the performance agent: the process's memory use when an event is made.
 */
package com.huawei.agconnect.apms.collect.model.basic;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.collect.model.JsonArrayModel;

public class RuntimeEnvInformation extends JsonArrayModel {
    private final long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

    private final long maxMemory = Runtime.getRuntime().maxMemory();

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(usedMemory);
        array.add(maxMemory);
        return array;
    }
}

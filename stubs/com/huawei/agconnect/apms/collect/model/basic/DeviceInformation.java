/*
 * Stand-in for the performance agent: the device's maker, model and SDK level.
 */
package com.huawei.agconnect.apms.collect.model.basic;

import android.os.Build;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.collect.model.JsonArrayModel;

public class DeviceInformation extends JsonArrayModel {
    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(Build.MANUFACTURER);
        array.add(Build.MODEL);
        array.add(Build.VERSION.SDK_INT);
        return array;
    }
}

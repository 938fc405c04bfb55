/*
 * Stand-in for the performance agent: the user's locale and time zone.
 */
package com.huawei.agconnect.apms.collect.model.basic;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.collect.model.JsonArrayModel;

import java.util.Locale;
import java.util.TimeZone;

public class UserSettingsInformation extends JsonArrayModel {
    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(Locale.getDefault().toLanguageTag());
        array.add(TimeZone.getDefault().getID());
        return array;
    }
}

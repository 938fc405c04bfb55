/*
 * Stand-in for the performance agent: the app's package, version name and version code.
 */
package com.huawei.agconnect.apms.collect.model.basic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.JsonArray;
import com.huawei.agconnect.apms.collect.model.JsonArrayModel;

public class ApplicationInformation extends JsonArrayModel {
    private final Context context;

    public ApplicationInformation(Context context) {
        this.context = context;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            array.add(info.versionName);
            array.add(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            array.add("");
            array.add(0);
        }
        return array;
    }
}

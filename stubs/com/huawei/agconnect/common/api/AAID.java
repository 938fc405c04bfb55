/*
 * Stand-in for the maker's common library: the install id, one random id per install.
 */
package com.huawei.agconnect.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.agconnect.AGConnectInstance;

import java.util.UUID;

public enum AAID {
    INSTANCE;

    public synchronized String getId() {
        SharedPreferences prefs = AGConnectInstance.getInstance().getContext()
                .getSharedPreferences("com.huawei.agconnect.aaid", Context.MODE_PRIVATE);
        String id = prefs.getString("aaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("aaid", id).apply();
        }
        return id;
    }
}

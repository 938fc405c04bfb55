package com.huawei.agconnect.applinking.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.agconnect.AGConnectInstance;

/**
 * Whether this is the first open after install, kept in SharedPreferences so that it outlives
 * the process.
 */
class FirstOpenState {
    private static final FirstOpenState INSTANCE = new FirstOpenState();
    private static final String KEY_OPENED = "opened";

    static FirstOpenState getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AGConnectInstance.getInstance().getContext()
                .getSharedPreferences("AGConnectAppLinking", Context.MODE_PRIVATE);
    }

    boolean isFirstOpen() {
        return !preferences().getBoolean(KEY_OPENED, false);
    }

    void markOpened() {
        preferences().edit().putBoolean(KEY_OPENED, true).apply();
    }
}

/*
 * Wraps the app-private SharedPreferences file that holds the game plugin's enabled flag and
 * report interval.
 */
package com.huawei.agconnect.apms.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GamePreferences {
    public final SharedPreferences prefs;
    /**
     * One editor is shared by all writers, and ApmGamePlugin holds lock around each put and apply.
     */
    public final SharedPreferences.Editor editor;
    public final Lock lock;

    public GamePreferences(Context context) {
        prefs =
                context.getSharedPreferences(
                        "com.huawei.agconnect.apms.game.v1_" + context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        lock = new ReentrantLock();
    }

    /**
     * Any failure, such as a ClassCastException for a value stored as another type, yields the
     * default false.
     */
    public boolean isPluginEnabledStored() {
        boolean result = false;
        try {
            result = prefs.getBoolean("game.enable_plugin", false);
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Returns 0 when the key is missing or unreadable, and ApmGamePlugin turns that into 1 minute.
     */
    public int getReportIntervalMin() {
        int result = 0;
        try {
            result = prefs.getInt("game.report_interval_min", 0);
        } catch (Throwable e) {
        }

        return result;
    }
}

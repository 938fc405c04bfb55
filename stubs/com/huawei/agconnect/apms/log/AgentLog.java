/*
 * Stand-in for the performance agent's log, written to android.util.Log under the tag "APMS".
 */
package com.huawei.agconnect.apms.log;

import android.util.Log;

public class AgentLog {
    private static final String TAG = "APMS";

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}

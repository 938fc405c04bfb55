/*
 * Plain stand-in for the analytics connector: logs each event with its bundle and keeps it for reading.
 */
package com.huawei.agconnect.common.api;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HaConnector {
    private static final HaConnector INSTANCE = new HaConnector();

    private final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static HaConnector getInstance() {
        return INSTANCE;
    }

    public boolean containHaInstance() {
        return true;
    }

    public void onEvent(String eventName, Bundle bundle) {
        Log.i("HaConnector", "event " + eventName + " " + bundle);
        events.add(Pair.create(eventName, bundle));
    }

    /** The events received so far, oldest first. */
    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}

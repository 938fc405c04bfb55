/*
 * Plain stand-in for the analytics service that the performance agent reports to: logs each event
 * with its bundle and keeps it for reading.
 */
package com.huawei.agconnect.apms.collect;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HiAnalyticsManager {
    private static final HiAnalyticsManager INSTANCE = new HiAnalyticsManager();

    private final List<Pair<String, Bundle>> events = new CopyOnWriteArrayList<>();

    public static HiAnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, Bundle bundle) {
        Log.i("HiAnalytics", "event " + eventId + " " + bundle);
        events.add(Pair.create(eventId, bundle));
    }

    /** The events received so far, oldest first. */
    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}

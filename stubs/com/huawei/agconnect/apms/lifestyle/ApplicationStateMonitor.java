/*
 * Stand-in for the performance agent: tells foreground from background by counting the
 * application's started activities through its activity lifecycle callbacks.
 */
package com.huawei.agconnect.apms.lifestyle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.agconnect.apms.Agent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private final List<ApplicationStateListener> listeners = new CopyOnWriteArrayList<>();

    private Application application;

    private int startedActivities;

    /** Watches the agent's application, from the first call that finds it. */
    public static synchronized ApplicationStateMonitor getInstance() {
        Context context = Agent.getContext();
        if (context instanceof Application && context != INSTANCE.application) {
            INSTANCE.application = (Application) context;
            INSTANCE.startedActivities = 0;
            INSTANCE.application.registerActivityLifecycleCallbacks(INSTANCE);
        }
        return INSTANCE;
    }

    public void addApplicationStateListener(ApplicationStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (ApplicationStateListener listener : listeners) {
                listener.applicationForegrounded(new ApplicationStateEvent(this));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            for (ApplicationStateListener listener : listeners) {
                listener.applicationBackgrounded(new ApplicationStateEvent(this));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Stand-in for the performance agent: hears the app move to the foreground or the background.
 */
package com.huawei.agconnect.apms.lifestyle;

public interface ApplicationStateListener {
    void applicationForegrounded(ApplicationStateEvent event);

    void applicationBackgrounded(ApplicationStateEvent event);
}

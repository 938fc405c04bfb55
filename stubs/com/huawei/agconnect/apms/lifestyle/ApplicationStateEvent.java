/*
 * Stand-in for the performance agent: the app moved to the foreground or the background.
 */
package com.huawei.agconnect.apms.lifestyle;

import java.util.EventObject;

public class ApplicationStateEvent extends EventObject {
    public ApplicationStateEvent(Object source) {
        super(source);
    }
}

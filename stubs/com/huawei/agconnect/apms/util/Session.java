/*
 * Stand-in for the performance agent: the app session, one random id per process start.
 */
package com.huawei.agconnect.apms.util;

import java.util.UUID;

public class Session {
    private final String sessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }
}

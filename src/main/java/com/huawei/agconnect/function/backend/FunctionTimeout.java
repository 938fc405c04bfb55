/*
 * Mutable timeout setting, 70 seconds by default, read by AccessTokenContinuation when the request
 * is sent.
 */
package com.huawei.agconnect.function.backend;

import java.util.concurrent.TimeUnit;

public class FunctionTimeout {

    private static final TimeUnit DEFAULT_UNIT = TimeUnit.SECONDS;

    private long timeout = 70;

    private TimeUnit timeUnit = DEFAULT_UNIT;

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * Value and unit are replaced together, so they always describe the same duration.
     */
    public void setTimeout(long timeout, TimeUnit unit) {
        this.timeout = timeout;
        timeUnit = unit;
    }

    public long getTimeout() {
        return timeout;
    }
}

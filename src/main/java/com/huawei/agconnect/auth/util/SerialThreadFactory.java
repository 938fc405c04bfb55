/*
 * Creates plain threads that all share the name AGC-Auth-Serial, with no other settings applied.
 */
package com.huawei.agconnect.auth.util;

import java.util.concurrent.ThreadFactory;

final class SerialThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AGC-Auth-Serial");
    }
}

/*
 * Stand-in for the maker's task library: the executors that listeners can run on.
 */
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    private static final Executor IMMEDIATE = Runnable::run;

    private TaskExecutors() {
    }

    /** Runs on the thread that completes the task. */
    public static Executor immediate() {
        return IMMEDIATE;
    }

    /** Posts to the main looper. */
    public static Executor uiThread() {
        return Task.mainThread();
    }
}

package com.huawei.agconnect.auth.util;

import com.huawei.hmf.tasks.TaskExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskDispatcher {
    /**
     * With a single worker, tasks run one at a time in the order they were submitted.
     */
    private static Executor serialExecutor = Executors.newSingleThreadExecutor(new SerialThreadFactory());

    /**
     * Runs the task on the UI thread.
     *
     * @param runnable the task to run
     */
    public static void runOnUiThread(Runnable runnable) {
        // Token listener callbacks reach listeners through this method.
        TaskExecutors.uiThread().execute(runnable);
    }

    /**
     * Runs the task on the single background serial thread.
     *
     * @param runnable the task to run
     */
    public static void runOnSerialThread(Runnable runnable) {
        serialExecutor.execute(runnable);
    }
}

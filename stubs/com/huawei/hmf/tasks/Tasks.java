/*
 * Stand-in for the maker's task library: tasks from callables, and waiting for several tasks.
 */
package com.huawei.hmf.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Tasks");
        t.setDaemon(true);
        return t;
    });

    private Tasks() {
    }

    /** Runs the callable on a background thread; its value or exception completes the task. */
    public static <TResult> Task<TResult> call(final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        BACKGROUND.execute(() -> {
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** Completes with the list of tasks once every one has completed, successful or not. */
    public static Task<List<Task<?>>> allOf(Task<?>... tasks) {
        final List<Task<?>> list = Arrays.asList(tasks);
        final TaskCompletionSource<List<Task<?>>> source = new TaskCompletionSource<>();
        final AtomicInteger left = new AtomicInteger(list.size());
        if (list.isEmpty()) {
            source.setResult(list);
        }
        for (Task<?> task : list) {
            task.addOnCompleteListener(TaskExecutors.immediate(), t -> {
                if (left.decrementAndGet() == 0) {
                    source.setResult(list);
                }
            });
        }
        return source.getTask();
    }
}

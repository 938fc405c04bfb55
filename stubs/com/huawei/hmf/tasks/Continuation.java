/*
 * Stand-in for the maker's task library. Continues a task with the next step.
 */
package com.huawei.hmf.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}

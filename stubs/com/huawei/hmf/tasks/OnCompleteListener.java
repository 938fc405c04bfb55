/*
 * Stand-in for the maker's task library. Hears a task complete.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

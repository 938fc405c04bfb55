/*
 * Stand-in for the maker's task library. Hears a task succeed.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

/*
 * Stand-in for the maker's task library. Hears a task fail.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

/*
 * Stand-in for the maker's core library: hears the user token change.
 */
package com.huawei.agconnect.core.service.auth;

public interface OnTokenListener {
    void onChanged(TokenSnapshot snapshot);
}

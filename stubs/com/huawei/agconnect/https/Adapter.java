/*
 * Stand-in for the maker's network library: turns a request body into what is sent.
 */
package com.huawei.agconnect.https;

public interface Adapter<F, T> {
    T adapt(F value);

    interface Factory {
        Adapter<Object, String> requestBodyAdapter();
    }
}

/*
 * Stand-in for the maker's network library: sends a request body as JSON.
 */
package com.huawei.agconnect.https.adapter;

import com.google.gson.Gson;
import com.huawei.agconnect.https.Adapter;

public class JsonBodyAdapterFactory implements Adapter.Factory {
    private final Gson gson = new Gson();

    @Override
    public Adapter<Object, String> requestBodyAdapter() {
        return gson::toJson;
    }
}

/*
 * Stand-in for the maker's core library: reads the app's settings file, assets/agconnect-services.json,
 * by slash path ("client/cp_id").
 */
package com.huawei.agconnect.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
    private final JsonObject root;

    private AGConnectServicesConfig(JsonObject root) {
        this.root = root;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (Reader reader = new InputStreamReader(
                context.getAssets().open("agconnect-services.json"), StandardCharsets.UTF_8)) {
            return new AGConnectServicesConfig(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("can not read agconnect-services.json", e);
        }
    }

    /** The value at the path, or null when the path is not there. */
    public String getString(String path) {
        JsonElement element = root;
        for (String part : path.split("/")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(part);
        }
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}

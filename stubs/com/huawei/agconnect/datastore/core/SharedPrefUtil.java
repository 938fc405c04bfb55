/*
 * Stand-in for the maker's datastore library: keeps a value as JSON, encrypted with the given crypto
 * class, in the SharedPreferences file of the given name.
 */
package com.huawei.agconnect.datastore.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.agconnect.AGConnectInstance;

public class SharedPrefUtil {
    private static final SharedPrefUtil INSTANCE = new SharedPrefUtil();

    private final Gson gson = new Gson();

    public static SharedPrefUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(String file) {
        return AGConnectInstance.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static Crypto crypto(Class<?> cryptoClass) {
        try {
            return (Crypto) cryptoClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can not create crypto " + cryptoClass, e);
        }
    }

    public void put(String file, String key, Class<?> type, Object value, Class<?> cryptoClass) {
        String json = gson.toJson(value, type);
        prefs(file).edit().putString(key, crypto(cryptoClass).encrypt(json)).commit();
    }

    /** The stored value, or defaultValue when nothing is stored. */
    public Object get(String file, String key, Class<?> type, Object defaultValue, Class<?> cryptoClass) {
        String stored = prefs(file).getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        return gson.fromJson(crypto(cryptoClass).decrypt(stored), type);
    }

    public void remove(String file, String key) {
        prefs(file).edit().remove(key).commit();
    }
}

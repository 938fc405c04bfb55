/*
 * Stand-in for the maker's core library: the app-wide instance that holds the context and builds
 * the services that the manifest's meta-data names (service type's class name -> implementing class).
 */
package com.huawei.agconnect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.agconnect.annotation.Singleton;

import java.util.HashMap;
import java.util.Map;

public class AGConnectInstance {
    private static AGConnectInstance instance;

    private final Context context;

    private final Map<Class<?>, Object> singletons = new HashMap<>();

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    /** One instance per application context. */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AGConnectInstance(app);
        }
    }

    public static synchronized AGConnectInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Builds the implementation mapped to the type; a @Singleton class is built once. */
    public synchronized <T> T getService(Class<T> type) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString(type.getName());
            if (className == null) {
                return null;
            }
            Class<?> implClass = Class.forName(className);
            boolean single = implClass.isAnnotationPresent(Singleton.class);
            Object service = single ? singletons.get(implClass) : null;
            if (service == null) {
                service = implClass.getConstructor(Context.class, AGConnectInstance.class).newInstance(context, this);
                if (single) {
                    singletons.put(implClass, service);
                }
            }
            return type.cast(service);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("can not create service " + type.getName(), e);
        }
    }
}

/*
 * Stand-in for the maker's network client. It reads the request's @Url, @Header and @Body fields,
 * hands the call to the in-process gateway (gateway.Gateway, no sockets) off the caller's thread, and
 * reads the reply's JSON into the response class by its @Result names (a String class gets the raw body).
 */
package com.huawei.agconnect.common.api;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.agconnect.https.Adapter;
import com.huawei.agconnect.https.adapter.JsonBodyAdapterFactory;
import com.huawei.agconnect.https.annotation.Body;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Result;
import com.huawei.agconnect.https.annotation.Url;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import gateway.Gateway;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Backend {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Backend");
        t.setDaemon(true);
        return t;
    });

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "BackendTimer");
        t.setDaemon(true);
        return t;
    });

    private static final Adapter.Factory DEFAULT_BODY = new JsonBodyAdapterFactory();

    private static final Gson RESULT_GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            Result result = f.getAnnotation(Result.class);
            return result != null ? result.value() : f.getName();
        }
    }).create();

    private Backend() {
    }

    public static <T> Task<T> call(Object request, int retries, Class<T> responseClass) {
        return call(request, retries, responseClass, DEFAULT_BODY, 10, TimeUnit.SECONDS);
    }

    public static <T> Task<T> call(final Object request, int retries, final Class<T> responseClass,
            Adapter.Factory adapterFactory, long timeout, TimeUnit unit) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final String body;
        try {
            String foundUrl = null;
            Object foundBody = null;
            for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (field.isAnnotationPresent(Url.class)) {
                        foundUrl = (String) value;
                    } else if (field.isAnnotationPresent(Body.class)) {
                        foundBody = value;
                    } else if (field.isAnnotationPresent(Header.class) && value != null) {
                        headers.put(field.getAnnotation(Header.class).value(), String.valueOf(value));
                    }
                }
            }
            url = foundUrl;
            body = foundBody == null ? null : adapterFactory.requestBodyAdapter().adapt(foundBody);
        } catch (IllegalAccessException e) {
            source.setException(e);
            return source.getTask();
        }
        NETWORK.execute(() -> {
            try {
                String reply = Gateway.send(url, headers, body);
                source.setResult(responseClass == String.class
                        ? responseClass.cast(reply) : RESULT_GSON.fromJson(reply, responseClass));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        TIMER.schedule(() -> source.setException(new AGCException("request timed out: " + url, 408)),
                timeout, unit);
        return source.getTask();
    }
}

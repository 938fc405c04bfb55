package com.huawei.agconnect.function.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON object into an object of a given type, field by field.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * Builds the type through its no-argument constructor and sets each of its fields (its own and its
     * superclasses', static ones aside) from the member of the same name: numbers, booleans and strings
     * by the field's type, arrays and Lists element by element, other types as nested objects. Absent
     * members leave the field as built.
     *
     * @throws JSONException where the JSON is malformed or a member does not fit its field
     * @throws InstantiationException where the type (or a nested one) is abstract or has no such constructor
     * @throws IllegalAccessException where that constructor is not accessible
     */
    public static <T> T fromJson(String json, Class<T> type)
            throws IllegalAccessException, InstantiationException, JSONException {
        if (json == null) {
            throw new JSONException("no JSON to read into " + type.getName());
        }
        return build(new JSONObject(json), type);
    }

    private static <T> T build(JSONObject json, Class<T> type)
            throws IllegalAccessException, InstantiationException, JSONException {
        T object = type.newInstance();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !json.has(name)) {
                    continue;
                }
                AccessController.doPrivileged(new SetAccessibleAction(field));
                if (!json.isNull(name)) {
                    field.set(object, read(json, name, field.getType(), field.getGenericType()));
                } else if (!field.getType().isPrimitive()) {
                    field.set(object, null);
                }
            }
        }
        return object;
    }

    private static Object read(JSONObject json, String name, Class<?> type, Type generic)
            throws IllegalAccessException, InstantiationException, JSONException {
        if (type == int.class || type == Integer.class) {
            return json.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(name);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(name);
        } else if (type == float.class || type == Float.class) {
            return (float) json.getDouble(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(name);
        } else if (type == String.class) {
            return json.getString(name);
        } else if (type.isInstance(json.get(name))) {
            return json.get(name);
        } else if (type.isArray() || type == List.class) {
            return readArray(json.getJSONArray(name), type, generic);
        }
        return build(json.getJSONObject(name), type);
    }

    /**
     * Reads each element by the rules of a field of the element's type: an array's component type, or a
     * List's type argument (raw values where it has none), each through a one-member object. A null element
     * stays null, or 0 in a primitive array.
     */
    @SuppressWarnings("unchecked")
    private static Object readArray(JSONArray array, Class<?> type, Type generic)
            throws IllegalAccessException, InstantiationException, JSONException {
        Type element = type.isArray() ? type.getComponentType() : generic instanceof ParameterizedType
                ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
        Class<?> elementType = element instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) element).getRawType()
                : element instanceof Class ? (Class<?>) element : Object.class;
        Object values = type.isArray() ? Array.newInstance(elementType, array.length()) : new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = new JSONObject().put("item", array.get(i));
            Object value = item.isNull("item") ? null : read(item, "item", elementType, element);
            if (values instanceof List) {
                ((List<Object>) values).add(value);
            } else if (value != null) {
                Array.set(values, i, value);
            }
        }
        return values;
    }
}

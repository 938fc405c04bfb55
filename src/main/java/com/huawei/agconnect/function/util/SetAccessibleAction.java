/*
 * Privileged action that, when run, makes one reflective field accessible and returns null because
 * it has no result.
 */
package com.huawei.agconnect.function.util;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

final class SetAccessibleAction implements PrivilegedAction {
    final Field field;

    SetAccessibleAction(Field field) {
        this.field = field;
    }

    @Override
    public Object run() {
        field.setAccessible(true);
        return null;
    }
}

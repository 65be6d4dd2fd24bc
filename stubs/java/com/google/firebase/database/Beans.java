// Part of the stand-in for Firebase Realtime Database: turns a bean into the map of its readable
// properties and back, skipping members marked @Exclude.
package com.google.firebase.database;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

final class Beans {
    private Beans() {
    }

    /** Property name -> value for each public getX()/isX() getter; null values are left out. */
    static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new TreeMap<>();
        // Only public getters count here. The library's mapper also reads public fields.
        for (Method method : bean.getClass().getMethods()) {
            int prefix = getterPrefix(method);
            if (prefix == 0) {
                continue;
            }
            Object value = invoke(method, bean);
            if (value != null) {
                map.put(propertyName(method.getName(), prefix), value);
            }
        }
        return map;
    }

    /** A new bean from its no-arg constructor, with setX called for each stored property. */
    static <T> T fromMap(Map<String, Object> map, Class<T> type) {
        T bean;
        try {
            bean = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a public no-arg constructor", e);
        }
        for (Method method : type.getMethods()) {
            if (!isSetter(method)) {
                continue;
            }
            String property = propertyName(method.getName(), 3);
            if (map.containsKey(property)) {
                // The stored value is passed as is, without the library's numeric or nested
                // conversion. A type mismatch makes Method.invoke throw IllegalArgumentException.
                invoke(method, bean, map.get(property));
            }
        }
        return bean;
    }

    private static int getterPrefix(Method method) {
        if (!isCandidate(method, 0) || method.getReturnType() == void.class) {
            return 0;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return 3;
        }
        boolean bool = method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class;
        if (bool && name.startsWith("is") && name.length() > 2) {
            return 2;
        }
        return 0;
    }

    private static boolean isSetter(Method method) {
        String name = method.getName();
        return isCandidate(method, 1) && name.startsWith("set") && name.length() > 3;
    }

    private static boolean isCandidate(Method method, int parameterCount) {
        return method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && method.getParameterTypes().length == parameterCount
                && !method.isAnnotationPresent(Exclude.class);
    }

    private static String propertyName(String methodName, int prefix) {
        return Character.toLowerCase(methodName.charAt(prefix)) + methodName.substring(prefix + 1);
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call " + method, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(method + " failed", e.getCause());
        }
    }
}

package com.pelvania.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * Calls the static method of that name and argument count on the named class. Returns its
     * result, or null when the class or method is missing or the call fails.
     */
    public static Object invoke(String className, String methodName, Object... args) {
        try {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(methodName)
                        && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

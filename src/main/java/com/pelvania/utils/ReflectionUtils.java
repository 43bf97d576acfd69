/*
 * Calls a static method found by class name and method name, choosing among overloads at run time
 * by argument count and type.
 */
package com.pelvania.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * Calls the static method of that name on the named class whose parameters take the
     * arguments. Returns its result, or null when the class or method is missing or the call
     * fails.
     */
    public static Object invoke(String className, String methodName, Object... args) {
        try {
            // The first declared method that matches is called and no other is tried, even when
            // that call fails; getDeclaredMethods returns methods in no set order.
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    // Lets private methods be called too.
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A primitive parameter takes any boxed argument; invoke unboxes it.
     */
    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter. For f(int) and f(String), the argument
            // 5 matches only f(int).
            if (!types[i].isPrimitive() && args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}

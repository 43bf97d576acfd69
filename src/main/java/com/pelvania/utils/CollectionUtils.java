/*
 * Treats null and empty collections alike as empty.
 */
package com.pelvania.utils;

import java.util.Collection;

/**
 * Collection工具类
 *
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection arrays) {
        return arrays == null || arrays.isEmpty();
    }

}

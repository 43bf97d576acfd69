/*
 * Fetches an application string resource through the app-wide context, so callers need no Context
 * of their own.
 */
package com.pelvania.wifilist.util;

import com.pelvania.utils.AppContextHolder;

public class ResourceStrings {

    /**
     * The string of the application's resources, formatted with args when there are any.
     */
    public static String getString(int resId, Object... args) {
        // With no varargs the array is empty rather than null, so the plain getString is used and
        // the resource is not run through a formatter.
        if (args.length == 0) {
            return AppContextHolder.getContext().getString(resId);
        }
        return AppContextHolder.getContext().getString(resId, args);
    }
}

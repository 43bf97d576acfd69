/*
 * Holds the application Context and a device id in static fields for code with no Context of its
 * own. init fills both and marks the holder ready; until then the getters return null and isReady
 * returns false.
 */
package com.pelvania.utils;

import android.content.Context;

public class AppContextHolder {
    private static Context context;
    private static String udid = null;
    private static boolean ready = false;

    public static void init(Context ctx) {
        context = ctx;
        // The id is computed once, from the context given to init.
        udid = UDIDUtil.getUdid(context);
        ready = true;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUdid() {
        return udid;
    }

    public static boolean isReady() {
        return ready;
    }
}

/*
 * Checks whether an activity can still be used; the null test comes first, so the later calls
 * never see null.
 */
package com.pelvania.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * False for null, and for an activity that is finishing or destroyed.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

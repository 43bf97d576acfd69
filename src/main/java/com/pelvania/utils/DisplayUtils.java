/*
 * Converts dip to pixels by screen density; for example, 10 dip at density 2.0 gives 20.
 */
package com.pelvania.utils;

import android.content.Context;

public class DisplayUtils {

    public static float dipToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}

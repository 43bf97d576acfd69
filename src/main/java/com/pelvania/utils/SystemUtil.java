/*
 * Reports the screen size from the resources' display metrics and the platform API level from
 * Build.
 */
package com.pelvania.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class SystemUtil {

    /**
     * Width by height in pixels, "1080*1920".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}

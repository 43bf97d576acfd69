/*
 * Turns the secure ANDROID_ID setting into the string returned by Md5Util.md5; nothing is cached,
 * so every call reads the setting again.
 */
package com.pelvania.utils;

import android.content.Context;
import android.provider.Settings;

public class UDIDUtil {

    /**
     * The md5 of the device's ANDROID_ID, which stays the same for this install.
     */
    public static String getUdid(Context context) {
        return Md5Util.md5(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }
}

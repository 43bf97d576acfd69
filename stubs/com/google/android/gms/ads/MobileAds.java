// Stand-in for Google Mobile Ads' MobileAds (the AdMob SDK is not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    /**
     * Only logs; the SDK is never initialized.
     */
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialized for " + appId);
    }
}

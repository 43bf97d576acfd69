// Stand-in for Google Mobile Ads' AdSize (the AdMob SDK is not served here).
package com.google.android.gms.ads;

public class AdSize {

    /**
     * The only constant here; the SDK has BANNER too.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

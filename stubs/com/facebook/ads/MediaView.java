// Stand-in for Facebook Audience Network's MediaView (the SDK is not served here): the media is a
// plain colour.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // A fixed colour; the SDK shows the ad's media.
        setBackgroundColor(0xFF8B9DC3);
    }
}

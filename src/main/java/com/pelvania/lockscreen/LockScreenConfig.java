/*
 * Settings the host supplies to LockScreenService through setConfig: the ad loader, the layout
 * shown by LockScreenActivity, and an optional attach listener for that layout's view.
 */
package com.pelvania.lockscreen;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.pelvania.ads.AdItem;

public abstract class LockScreenConfig {

    public interface AdLoader {
        void loadAd(AdLoadCallback callback);
    }

    public interface AdLoadCallback {
        void onAdLoaded(AdItem item);
    }

    public abstract boolean isEnabled();
    public AdLoader adLoader;
    @LayoutRes
    public int layoutRes;
    public View.OnAttachStateChangeListener attachListener;
}

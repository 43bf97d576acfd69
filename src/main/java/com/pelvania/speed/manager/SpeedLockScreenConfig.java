/*
 * Lock-screen configuration whose constructor fills the base class's layout, ad loader and attach
 * listener. The ad loader requests one "lock_screen" ad and remembers the last good one. When the
 * lock-screen view attaches, a new LockScreenPresenter receives that ad. isEnabled reads the
 * stored lock flag on every call.
 */
package com.pelvania.speed.manager;

import android.content.Context;
import android.view.View;

import com.pelvania.ads.AdItem;
import com.pelvania.lockscreen.LockScreenConfig;
import com.pelvania.lockscreen.LockStateStore;
import com.pelvania.speed.R;
import com.pelvania.speed.mvp.presenter.LockScreenPresenter;
import com.pelvania.speed.mvp.view.LockScreenRelativeLayout;
import com.pelvania.utils.CollectionUtils;

import java.util.List;

/**
 * The app's lock screen: its layout, its "lock_screen" ad and the presenter that fills it.
 */
public class SpeedLockScreenConfig extends LockScreenConfig {

    private Context context;
    /**
     * the last ad that the loader handed on, shown by the next lock screen
     */
    private AdItem loadedAd;

    public SpeedLockScreenConfig(Context context) {
        this.context = context;
        layoutRes = R.layout.lock_screen_layout;
        adLoader = new AdLoader() {
            @Override
            public void loadAd(final AdLoadCallback callback) {
                AdManager.getInstance().requestAd(new AdManager.AdLoadCallback() {
                    @Override
                    public String getPlacementId() {
                        return "lock_screen";
                    }

                    @Override
                    public void onAdsLoaded(List<AdItem> adItems) {
                        // A null or empty list gives null, so the callback is still answered.
                        AdItem item = CollectionUtils.isEmpty(adItems) ? null : adItems.get(0);
                        // A failed or empty load keeps the ad from the last success, so later lock
                        // screens still get one while this callback receives null.
                        if (item != null) {
                            loadedAd = item;
                        }
                        callback.onAdLoaded(item);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Errors are answered with null rather than left without a reply.
                        callback.onAdLoaded(null);
                    }

                    @Override
                    public int getAdCount() {
                        return 1;
                    }
                });
            }
        };
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach builds a fresh presenter; loadedAd stays null until a load has
                // succeeded, and the cast requires the attached view to be a
                // LockScreenRelativeLayout.
                new LockScreenPresenter().attachView((LockScreenRelativeLayout) v, loadedAd);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
    }

    @Override
    public boolean isEnabled() {
        // Not cached, so a change to the flag takes effect at the next check.
        return LockStateStore.isLockEnabled(context);
    }
}

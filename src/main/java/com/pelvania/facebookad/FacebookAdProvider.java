/*
 * Serves Facebook native ads. load makes a NativeAd for the unit's placement id; on success it
 * wraps the ad with the unit's layout and an expiry and hands a one-item list to the listener. On
 * failure it passes the SDK's message, which makes AdController try its next provider.
 */
package com.pelvania.facebookad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.pelvania.ads.AdConfig;
import com.pelvania.ads.AdItem;
import com.pelvania.ads.AdLoadListener;
import com.pelvania.ads.AdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Facebook native ads, one a request, each wrapped with its unit for its layout.
 */
public class FacebookAdProvider extends AdProvider {

    /**
     * a loaded native ad may be shown for an hour
     */
    private static final long EXPIRE_MILLIS = 60 * 60 * 1000;

    private Context context;

    public FacebookAdProvider(Context context) {
        this.context = context;
    }

    /**
     * The Audience Network SDK needs no start of its own; it takes no arguments.
     */
    @Override
    public void init(Object... args) {
    }

    @Override
    public void load(final AdConfig config, int count, final AdLoadListener listener) {
        // A new NativeAd each call; count is not looked at, so a success always carries one ad.
        final NativeAd nativeAd = new NativeAd(context, config.getPlacementId());
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookNativeAdWrapper wrapper = new FacebookNativeAdWrapper(context, nativeAd);
                wrapper.setLayoutStyle(config);
                // Expiry counts from the load callback: an ad loaded at time t is dropped by
                // AdController from t + 3,600,000 ms on.
                wrapper.setExpireTime(System.currentTimeMillis() + EXPIRE_MILLIS);
                List<AdItem> items = new ArrayList<AdItem>();
                items.add(wrapper);
                listener.onAdsLoaded(items);
            }
        });
        // Called only after the listener is set, so both outcomes reach it.
        nativeAd.loadAd();
    }
}

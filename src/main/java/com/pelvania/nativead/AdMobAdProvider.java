/*
 * Serves AdMob ads, and init must run first with the app id. load posts to the main thread, builds
 * an AdView for the unit's placement id and loads it. On success the listener gets one AdMobAdItem
 * with an hour's expiry. The item keeps its AdView and the lists it waits in, and handing out its
 * view removes it from them, so AdController stops serving it once it is shown.
 */
package com.pelvania.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelvania.ads.AdConfig;
import com.pelvania.ads.AdItem;
import com.pelvania.ads.AdLoadListener;
import com.pelvania.ads.AdProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads AdMob ads, one a request; each ad is shown in its own AdView.
 */
public class AdMobAdProvider extends AdProvider {

    /**
     * a loaded ad may be shown for an hour
     */
    private static final long EXPIRE_MILLIS = 60 * 60 * 1000;

    private Context context;

    public AdMobAdProvider(Context context) {
        this.context = context;
    }

    /**
     * args[0] is the AdMob app id.
     */
    @Override
    public void init(Object... args) {
        // A missing first argument throws ArrayIndexOutOfBoundsException, and a non-String one
        // throws ClassCastException.
        MobileAds.initialize(context, (String) args[0]);
    }

    @Override
    public void load(final AdConfig config, int count, final AdLoadListener listener) {
        // AdMob wants its views made and loaded on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each request gets its own AdView; count is not looked at, so one ad comes back.
                final AdView adView = new AdView(context);
                // Fixed at medium rectangle, whatever the unit's size type is.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(config.getPlacementId());
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        List<AdItem> items = new ArrayList<AdItem>();
                        items.add(new AdMobAdItem(adView,
                                System.currentTimeMillis() + EXPIRE_MILLIS));
                        listener.onAdsLoaded(items);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only the code reaches the caller, and AdController then tries its next
                        // provider.
                        listener.onError("AdMob error " + errorCode);
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private static class AdMobAdItem implements AdItem {

        private AdView adView;
        private long expireTime;
        /**
         * Every list this item was added to, in order; removeFromCollections takes the item out of
         * each one.
         */
        private List<Collection<AdItem>> collections = new ArrayList<Collection<AdItem>>();

        AdMobAdItem(AdView adView, long expireTime) {
            this.adView = adView;
            this.expireTime = expireTime;
        }

        @Override
        public long getExpireTime() {
            return expireTime;
        }

        @Override
        public void addToCollection(Collection<AdItem> items) {
            collections.add(items);
        }

        @Override
        public void removeFromCollections() {
            for (Collection<AdItem> items : collections) {
                // Locks the same list object that AdController locks while adding and scanning, so
                // a removal never runs in the middle of those.
                synchronized (items) {
                    items.remove(this);
                }
            }
        }

        @Override
        public String getAdKey() {
            // hashCode is Object's, so two items of the same unit get different keys unless their
            // hashes collide.
            return adView.getAdUnitId() + "@" + Integer.toHexString(hashCode());
        }

        /**
         * The ad's own view, taken from any earlier parent; showing it takes it out of its
         * collections.
         */
        @Override
        public View obtainView(ViewGroup parent) {
            // A view can have only one parent, so it is taken from the old one before the caller
            // adds it again.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            removeFromCollections();
            return adView;
        }
    }
}

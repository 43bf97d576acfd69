/*
 * Builds one Facebook and one AdMob ad provider, each with its own placements, and passes both to
 * the shared AdController; later it forwards ad requests to that controller. Each placement is an
 * AdConfig that ties a provider to a page name (home_page, history_page or lock_screen), a
 * network-side id and a size type. requestAd runs the load through DebugUtils.runAsync. The
 * caller's placement id and ad count go to AdController.load, and the loaded items or an error
 * message come back through the caller's AdLoadCallback.
 */
package com.pelvania.speed.manager;

import android.content.Context;

import com.pelvania.ads.AdConfig;
import com.pelvania.ads.AdController;
import com.pelvania.ads.AdItem;
import com.pelvania.ads.AdLoadListener;
import com.pelvania.ads.AdProvider;
import com.pelvania.facebookad.FacebookAdProvider;
import com.pelvania.nativead.AdMobAdProvider;
import com.pelvania.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private static AdManager instance;

    private AdManager() {

    }

    public void loadAds(Context context) {
        // Facebook is added before AdMob, and AdController.init receives the providers in this
        // order.
        List<AdProvider> providers = new ArrayList<AdProvider>(2);
        providers.add(createFacebookProvider(context));
        providers.add(createAdMobProvider(context));
        AdController.getInstance().init(context, providers);
    }

    /**
     * The provider is initialized before its configs are attached, and both of its placements use
     * size type 3.
     */
    private AdProvider createFacebookProvider(Context context) {
        FacebookAdProvider facebookAdProvider = new FacebookAdProvider(context);
        facebookAdProvider.init();
        List<AdConfig> adUnits = new ArrayList<AdConfig>(3);

        AdConfig facebookHomeConfig = createAdUnit(facebookAdProvider, "home_page",
                        "YOUR_FACEBOOK_HOME_PLACEMENT_ID");
        facebookHomeConfig.setSizeType(3);
        adUnits.add(facebookHomeConfig);

        AdConfig facebookExitConfig = createAdUnit(facebookAdProvider, "history_page",
                        "YOUR_FACEBOOK_HISTORY_PLACEMENT_ID");
        facebookExitConfig.setSizeType(3);
        adUnits.add(facebookExitConfig);

        facebookAdProvider.setAdConfigs(adUnits);
        return facebookAdProvider;
    }

    /**
     * Follows the same steps as the Facebook provider, with three placements: home and history at
     * size type 1, lock_screen at size type 4.
     */
    private AdProvider createAdMobProvider(Context context) {
        AdMobAdProvider adMobAdProvider = new AdMobAdProvider(context);
        // AdMob's init takes only the app id.
        adMobAdProvider.init("YOUR_ADMOB_APP_ID");
        List<AdConfig> adUnits = new ArrayList<AdConfig>(3);

        AdConfig adMobHomeConfig = createAdUnit(adMobAdProvider, "home_page",
                        "YOUR_ADMOB_HOME_AD_UNIT_ID");
        adMobHomeConfig.setSizeType(1);
        adUnits.add(adMobHomeConfig);

        AdConfig adMobExitConfig = createAdUnit(adMobAdProvider, "history_page",
                "YOUR_ADMOB_HISTORY_AD_UNIT_ID");
        adMobExitConfig.setSizeType(1);
        adUnits.add(adMobExitConfig);

        AdConfig adMobLockScreenConfig = createAdUnit(adMobAdProvider, "lock_screen",
                        "YOUR_ADMOB_LOCK_SCREEN_AD_UNIT_ID");
        adMobLockScreenConfig.setSizeType(4);
        adUnits.add(adMobLockScreenConfig);

        adMobAdProvider.setAdConfigs(adUnits);
        return adMobAdProvider;
    }

    /**
     * Every config records the provider that owns it, so a config can be traced back to its ad
     * network.
     */
    private AdConfig createAdUnit(AdProvider provider, String name, String placementID) {
        return new AdConfig(provider, name, placementID);
    }

    /**
     * Lazily created singleton; the synchronized method keeps two threads that call it first from
     * building two managers.
     */
    public synchronized static AdManager getInstance() {
        if (null == instance) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Wraps the caller's callback in an AdLoadListener that relays onAdsLoaded and onError
     * unchanged; a null callback makes no request at all.
     */
    private void fetchAd(final AdLoadCallback callback) {
        if (null != callback) {
            AdController.getInstance().load(callback.getPlacementId(), new AdLoadListener() {
                @Override
                public void onAdsLoaded(List<AdItem> adItems) {
                    callback.onAdsLoaded(adItems);
                }

                @Override
                public void onError(String errorMsg) {
                    callback.onError(errorMsg);
                }

            }, callback.getAdCount());
        }
    }

    /**
     * Returns at once, and results arrive only through the callback; a null callback is dropped
     * inside the async task.
     */
    public void requestAd(final AdLoadCallback callback) {
        DebugUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    fetchAd(callback);
                }
            }
        });
    }

    /**
     * Implemented by whoever calls requestAd: it names the placement and how many ads to load, and
     * it receives either the items or an error message.
     */
    public static interface AdLoadCallback {

        String getPlacementId();

        void onAdsLoaded(List<AdItem> adItems);

        void onError(String errorMsg);

        int getAdCount();
    }
}

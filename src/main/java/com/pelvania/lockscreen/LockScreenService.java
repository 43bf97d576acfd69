/*
 * Runs as a sticky background service whose receiver tracks the charging state from battery and
 * power broadcasts and reacts to screen changes. When the screen turns off while charging, it asks
 * the config's AdLoader for a fresh ad unless the current one is still valid. When the screen
 * turns on while charging, it opens LockScreenActivity if the config is enabled and the ad has not
 * expired. Both screen actions run on ThreadPool, and the static isLoadingAd flag keeps loads from
 * overlapping.
 */
package com.pelvania.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import com.pelvania.ads.AdItem;
import com.pelvania.utils.ThreadPool;
import com.pelvania.speed.util.PreferenceHelper;

public class LockScreenService extends Service {

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED) || intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Power connected carries no EXTRA_STATUS: it means charging has begun.
                charging = action.equals(Intent.ACTION_POWER_CONNECTED) || status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

            }else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // canShowLock always returns false, so this test reduces to charging alone.
                if (charging && !canShowLock()) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (currentAd == null || currentAd.getExpireTime() < System.currentTimeMillis()) {
                                showLockScreen();
                            }
                        }
                    });
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (charging && !canShowLock()) {
                            LockScreenConfig config = getConfig();
                            // Only an enabled config with an ad that has not expired opens the lock
                            // screen.
                            if (config != null && config.isEnabled()) {
                                if (currentAd != null && currentAd.getExpireTime() > System.currentTimeMillis()) {
                                    LockScreenActivity.start(LockScreenService.this,config.layoutRes);
                                    // The launch time is saved under day_locked_last_time in the
                                    // default preferences.
                                    PreferenceHelper.getInstance().putDefaultLong("day_locked_last_time",System.currentTimeMillis());
                                }
                            }
                        }
                    }
                });
            }
        }
    };
    /**
     * Starts false and is first set by the sticky battery-changed broadcast, which
     * registerReceiver delivers at registration. A power-disconnected broadcast gives status -1
     * and clears it.
     */
    private boolean charging;
    /**
     * Set before loadAd and cleared only in the callback, so while a load is out every further
     * call to showLockScreen does nothing. Being static, it is shared by all service instances.
     */
    public static boolean isLoadingAd = false;


    private AdItem currentAd;

    private static LockScreenConfig config;

    public static void setConfig(LockScreenConfig config) {
        LockScreenService.config = config;
    }

    public static LockScreenConfig getConfig(){
        return LockScreenService.config;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("lockservice","oncreate");
        // Registered once per service, not on each start.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Only loads an ad into currentAd; the activity itself is opened by the screen-on path.
     */
    private void showLockScreen() {
        if (!isLoadingAd) {
            if (config != null && config.adLoader != null) {
                isLoadingAd = true;
                config.adLoader.loadAd(new LockScreenConfig.AdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdItem item) {

                        //先从之前加载的集合中异除
                        if (item != null){
                            try{
                                // On the first load currentAd is still null. The resulting
                                // exception is swallowed and the new item is stored anyway.
                                currentAd.removeFromCollections();
                            }catch (Exception e){

                            }
                            currentAd = item;
                        }

                        // Cleared even for a null item, which keeps the previous ad.
                        isLoadingAd = false;
                    }
                });
            }
        }
    }

    public boolean canShowLock() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(screenReceiver);
    }
}

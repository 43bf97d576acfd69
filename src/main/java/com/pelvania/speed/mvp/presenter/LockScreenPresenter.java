/*
 * Presenter for the lock-screen layout. attachView stores the view, links the view back to this
 * presenter and fills it once with time, date, battery level and ad. closeActivity then finishes
 * the activity that hosts the stored view.
 */
package com.pelvania.speed.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.pelvania.ads.AdItem;
import com.pelvania.speed.mvp.view.LockScreenRelativeLayout;
import com.pelvania.speed.util.PreferenceHelper;
import com.pelvania.utils.DateUtils;
import com.pelvania.utils.ViewUtils;

/**
 * Fills the charging lock screen and closes it.
 */
public class LockScreenPresenter {

  private LockScreenRelativeLayout view;

  /**
   * Shows the time, the date, the battery level from the sticky battery broadcast and the ad,
   * unless remove_ads is set or there is none.
   */
  public void attachView(LockScreenRelativeLayout view, AdItem ad) {
    this.view = view;
    view.setPresenter(this);
    // One timestamp feeds both fields so time and date agree; nothing here refreshes them later.
    long now = System.currentTimeMillis();
    view.setTimeAndDate(DateUtils.formatTime(now), DateUtils.formatDate(now));
    // With a null receiver the call only returns the last sticky battery broadcast and registers
    // nothing, so there is nothing to unregister.
    Intent battery = view.getContext().getApplicationContext()
        .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery != null) {
      // Multiplying before dividing keeps the percentage: level 57 of scale 100 gives 57, level
      // 120 of 200 gives 60, and level 1 of 3 gives 33 where dividing first would give 0.
      view.setBatteryState(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
          / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
    }
    if (!PreferenceHelper.getInstance().getDefaultBoolean("remove_ads", false)) {
      view.setAdEntity(ad);
    }
  }

  public void closeActivity() {
    // attachView must run first, since this reads the view it stored; a view whose context wraps
    // no activity leads to nothing being finished.
    Activity activity = ViewUtils.getActivity(view);
    if (activity != null) {
      activity.finish();
    }
  }
}

/*
 * Robolectric tests of the lock screen. The service the app starts listens for battery and screen
 * broadcasts and opens the lock screen on waking only when the phone is charging, the lock is
 * enabled and a config is set. The lock screen shows the time, date, battery level and an ad, and
 * closes when slid far enough. The on/off flag is read and written through LockStateStore.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.lockscreen.LockScreenActivity;
import com.pelvania.lockscreen.LockScreenService;
import com.pelvania.lockscreen.LockStateStore;
import com.pelvania.speed.manager.SpeedLockScreenConfig;
import com.pelvania.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * The service as the app starts it, told the battery's state, then screen off and on.
   */
  private void chargeAndWake(int batteryStatus) throws Exception {
    assertEquals(LockScreenService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
    // A level of 75 on a scale of 100 is shown as 75%.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_STATUS, batteryStatus)
        .putExtra(BatteryManager.EXTRA_LEVEL, 75).putExtra(BatteryManager.EXTRA_SCALE, 100));
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    Wait.settle();
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
  }

  /**
   * The y coordinate is fixed at 10; only x changes, so these are horizontal slides.
   */
  private static void touch(View view, int action, float x) {
    view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
        SystemClock.uptimeMillis(), action, x, 10, 0));
  }

  @Test
  public void chargingPhoneWakesToTheLockScreenWhichSlidesAway() throws Exception {
    chargeAndWake(BatteryManager.BATTERY_STATUS_CHARGING);
    Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());

    LockScreenActivity activity =
        Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    long now = System.currentTimeMillis();
    assertEquals(DateUtils.formatTime(now),
        ((TextView) activity.findViewById(R.id.lock_screen_time)).getText().toString());
    assertEquals(DateUtils.formatDate(now),
        ((TextView) activity.findViewById(R.id.lock_screen_date)).getText().toString());
    assertEquals("75%",
        ((TextView) activity.findViewById(R.id.lock_screen_percent)).getText().toString());
    FrameLayout ad = activity.findViewById(R.id.lock_screen_fl_ad);
    // The ad container's first child is a TextView carrying the lock-screen ad text.
    assertEquals("Ad: YOUR_ADMOB_LOCK_SCREEN_AD_UNIT_ID",
        ((TextView) ad.getChildAt(0)).getText().toString());

    View slide = activity.findViewById(R.id.activity_lock_screen_slide_tv);
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    touch(slide, MotionEvent.ACTION_DOWN, 0);
    // Sliding 40% of the screen width does not close the screen, while 60% does, so the point that
    // closes it lies between the two.
    touch(slide, MotionEvent.ACTION_MOVE, width * 0.4f);
    touch(slide, MotionEvent.ACTION_UP, width * 0.4f);
    assertFalse(activity.isFinishing());
    touch(slide, MotionEvent.ACTION_DOWN, 0);
    touch(slide, MotionEvent.ACTION_MOVE, width * 0.6f);
    touch(slide, MotionEvent.ACTION_UP, width * 0.6f);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void notChargingOrTurnedOffOpensNothing() throws Exception {
    chargeAndWake(BatteryManager.BATTERY_STATUS_DISCHARGING);
    // While discharging nothing opens on waking.
    Wait.settle();
    assertNull(shadowOf(app).getNextStartedActivity());

    // Once the lock is off, even charging followed by off and on opens nothing.
    LockStateStore.disableLock(app);
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    Wait.settle();
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    Wait.settle();
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void screenOffWithoutAConfigBlocksNoLaterAd() throws Exception {
    // With no config the service must do nothing on waking and must not crash, since a crash would
    // open the bug report.
    LockScreenService.setConfig(null);
    chargeAndWake(BatteryManager.BATTERY_STATUS_CHARGING);
    Wait.settle();
    // nothing opens, not even the crash report
    assertNull(shadowOf(app).getNextStartedActivity());

    // Once a config is set, the next off and on does open the lock screen, so the earlier null
    // left nothing stuck.
    LockScreenService.setConfig(new SpeedLockScreenConfig(app));
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    Wait.settle();
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals(LockScreenActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void configWithoutAttachListenerShowsThePlainLayout() {
    SpeedLockScreenConfig config = new SpeedLockScreenConfig(app);
    // Without an attach listener the screen must still show its normal layout, with the time, and
    // stay open.
    config.attachListener = null;
    LockScreenService.setConfig(config);
    LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class,
        new Intent(app, LockScreenActivity.class).putExtra("res_id", config.layoutRes)).setup().get();
    assertFalse(activity.isFinishing());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_screen_time).getVisibility());
  }

  @Test
  public void lockFlagIsReadThroughTheAppsOwnProvider() {
    // The lock starts enabled; disable and enable both return true and the next read sees their
    // effect.
    assertTrue(LockStateStore.isLockEnabled(app));
    assertTrue(LockStateStore.disableLock(app));
    assertFalse(LockStateStore.isLockEnabled(app));
    assertTrue(LockStateStore.enableLock(app));
    assertTrue(LockStateStore.isLockEnabled(app));
  }
}

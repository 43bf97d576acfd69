/*
 * Runs a speed test for the main screen's view. startSpeedTest switches the view to its
 * before-test layout, then on a pool thread times a request to the first default url and starts
 * the SpeedTester. The tester's listener moves the meter arrow and live rates for each sample.
 * When the test finishes, the listener saves a history record and shows the ping and average rates
 * in the after-test layout. Work from other threads is posted to the main thread, and the view is
 * re-read each time because it may be gone. ping and testing are shared across these threads.
 */
package com.pelvania.speed.mvp.presenter;

import android.view.View;
import android.widget.TextView;

import com.pelvania.d.SpeedSampler;
import com.pelvania.d.SpeedTester;
import com.pelvania.d.a.SettingsHolder;
import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.manager.AnalyticsEvents;
import com.pelvania.speed.manager.AnalyticsLogger;
import com.pelvania.speed.manager.HistoryStore;
import com.pelvania.speed.mvp.model.HistoryRecordItem;
import com.pelvania.speed.mvp.view.MainContentlayout;
import com.pelvania.utils.DebugUtils;
import com.pelvania.utils.ThreadPool;

import java.net.URLConnection;
import java.net.URL;

/**
 * Runs the speed test of the main screen: the ping, then download and upload together while the
 * meter follows the live rate, then the results, which are also saved to the history.
 */
public class SpeedTestPresenter extends BasePresenter<MainContentlayout> {

  /**
   * the arrow's angle at rest, and the sweep that reaches FULL_SCALE_BITS
   */
  private static final float ARROW_REST = -30, ARROW_SWEEP = 240;
  /**
   * At 100,000,000 bits per second the arrow reaches its full sweep, and faster rates are held
   * there.
   */
  private static final double FULL_SCALE_BITS = 100000000;

  /**
   * true from the tap until the results are shown
   */
  public volatile boolean testing = false;

  private SpeedTester speedTester = new SpeedTester();
  private long ping;

  public SpeedTestPresenter() {
    // The listener is set once here, so every later start reports to these same callbacks.
    speedTester.setListener(new SpeedSampler.SamplerListener() {
      @Override
      public void onStarted() {
      }

      @Override
      public void onSample(final SpeedSampler.Sample s) {
        DebugUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            MainContentlayout view = viewRef.get();
            if (view != null) {
              // The larger of the two live rates drives the arrow because both run at once:
              // 50,000,000 bits/s gives -30 + 240 × 0.5 = 90 degrees, and anything at or above
              // full scale stops at 210.
              view.meterArrow.setRotation(ARROW_REST + ARROW_SWEEP
                  * (float) Math.min(1, Math.max(s.rxBitsPerSec, s.txBitsPerSec) / FULL_SCALE_BITS));
              showRate(view.downSpeedBeforeText, view.downSpeedBeforeUnit, s.rxBitsPerSec);
              showRate(view.upSpeedBeforeText, view.upSpeedBeforeUnit, s.txBitsPerSec);
            }
          }
        });
      }

      @Override
      public void onFinished(SpeedSampler.Sample lastSample) {
        AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.speedStop);
        // no sample at all counts as nothing measured
        final SpeedSampler.Sample result = lastSample != null ? lastSample : new SpeedSampler.Sample();
        // The record is stored on the listener's thread before the UI update is posted, and it is
        // saved even when the view is gone.
        HistoryRecordItem item = new HistoryRecordItem();
        item.setTestTimeStamp(System.currentTimeMillis());
        item.setDelayTime(ping);
        item.setUploadValue(result.avgTxBitsPerSec);
        item.setDownloadValue(result.avgRxBitsPerSec);
        HistoryStore.getInstance().addRecord(item);
        DebugUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            MainContentlayout view = viewRef.get();
            if (view != null) {
              view.meterArrow.setRotation(ARROW_REST);
              view.pingText.setText(ping + " ms");
              showRate(view.downSpeedAfterText, view.downSpeedAfterUnit, result.avgRxBitsPerSec);
              showRate(view.upSpeedAfterText, view.upSpeedAfterUnit, result.avgTxBitsPerSec);
              view.beforeTestLayout.setVisibility(View.GONE);
              view.afterTestLayout.setVisibility(View.VISIBLE);
            }
            // Cleared even when the view is gone, so the flag does not stay true after a finished
            // test.
            testing = false;
          }
        });
      }
    });
  }

  public void startSpeedTest() {
    // Set on the calling thread before any work is queued.
    testing = true;
    MainContentlayout view = viewRef.get();
    if (view != null) {
      view.afterTestLayout.setVisibility(View.GONE);
      view.beforeTestLayout.setVisibility(View.VISIBLE);
    }
    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.pingStart);
        // Stored before start(), so the finished record and the result text read this run's ping;
        // a failed probe stores 0.
        ping = measurePing();
        AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.pingStop);
        AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.speedStart);
        speedTester.start();
      }
    });
  }

  /**
   * Milliseconds until the first probe url answers, 0 when it does not.
   */
  private long measurePing() {
    long start = System.currentTimeMillis();
    try {
      URLConnection conn = new URL(SettingsHolder.createDefault().getUrls().get(0)).openConnection();
      // Caching is off so the time covers a real request. Connect and read each give up after 5
      // seconds, so a dead link costs at most about 10 seconds and then returns 0.
      conn.setUseCaches(false);
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      // getInputStream sends the request and waits for the response; the body is closed unread.
      conn.getInputStream().close();
      return System.currentTimeMillis() - start;
    } catch (Exception e) {
      // Any failure, such as a timeout or a bad url, is reported as 0, which the result text then
      // shows as 0 ms.
      return 0;
    }
  }

  /**
   * "1.50 Mb" shows as 1.50 with the unit Mb/s.
   */
  private static void showRate(TextView number, TextView unit, long bitsPerSec) {
    // Expects the formatted text to be a number and a unit separated by a space; parts[1] exists
    // only when that space is there.
    String[] parts = DataSizeFormatter.format(bitsPerSec).split(" ");
    number.setText(parts[0]);
    unit.setText(parts[1] + "/s");
  }
}

/*
 * Runs one speed test from the main screen while a background thread raises Robolectric's traffic
 * counters at a steady rate. It then checks the saved history record against that rate and against
 * the texts on screen. The test thread and that counter thread share only the counting flag. The
 * sampler tests change the byte counter from inside SpeedSampler's own callbacks, so each interval
 * sees a chosen amount, and the last test fixes the number-and-unit strings that the screen splits
 * apart.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvania.d.SpeedSampler;
import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.speed.activity.MainActivity;
import com.pelvania.speed.manager.HistoryStore;
import com.pelvania.speed.mvp.model.HistoryRecordItem;
import com.pelvania.speed.mvp.view.MainContentlayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

  /**
   * Cleared by the test thread and polled by the counter thread, so volatile makes the change
   * visible; JUnit builds a new instance per test, so it starts true each time.
   */
  private volatile boolean counting = true;

  @Test
  public void tapMeasuresPingDownloadUploadAndSavesTheRun() throws Exception {
    // Sends the app's plain HTTP requests to the stub server for this test only.
    StubServer server = Stub.start(null);
    try {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      final MainContentlayout content = activity.findViewById(R.id.main_content_layout);
      // the device's counters grow by 125000 bytes down and 62500 up a second
      final long start = System.currentTimeMillis();
      Thread traffic = new Thread() {
        @Override
        public void run() {
          while (counting) {
            long millis = System.currentTimeMillis() - start;
            // At 125 bytes per millisecond this is 1,000,000 bits a second down and 500,000 up,
            // the values asserted below.
            ShadowTrafficStats.setTotalRxBytes((int) (millis * 125));
            ShadowTrafficStats.setTotalTxBytes((int) (millis * 125 / 2));
            try {
              Thread.sleep(10);
            } catch (InterruptedException e) {
              return;
            }
          }
        }
      };
      traffic.start();
      content.speedTestButton.performClick();
      content.speedTestButton.performClick();
      // Pumps the main looper for up to 20 seconds until the result layout shows, failing on
      // timeout.
      Wait.until(() -> content.afterTestLayout.getVisibility() == View.VISIBLE);
      counting = false;

      List<HistoryRecordItem> records = HistoryStore.getInstance().getRecords();
      assertEquals(1, records.size());
      HistoryRecordItem run = records.get(0);
      // Bits per second within 8%, since the counters move in 10 ms steps and thread timing
      // varies.
      assertEquals(1000000, run.getDownloadValue(), 80000);
      assertEquals(500000, run.getUploadValue(), 40000);
      // format gives a number and a unit split by one space, for example "1.00 Mb", which the
      // screen shows as "1.00" and "Mb/s".
      String[] down = DataSizeFormatter.format(run.getDownloadValue()).split(" ");
      assertEquals(down[0], content.downSpeedAfterText.getText().toString());
      assertEquals(down[1] + "/s", content.downSpeedAfterUnit.getText().toString());
      assertEquals(DataSizeFormatter.format(run.getUploadValue()).split(" ")[0],
          content.upSpeedAfterText.getText().toString());
      assertEquals(run.getDelayTime() + " ms", content.pingText.getText().toString());
      assertEquals(View.GONE, content.beforeTestLayout.getVisibility());
      // the second tap started no second test
      Wait.settle();
      // Counts Ping_Start events logged under the FirebaseAnalytics tag; the test expects one per
      // started speed test.
      long pings = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
          .filter(log -> log.msg.startsWith("Ping_Start")).count();
      assertEquals(1, pings);
    } finally {
      // Runs even when an assertion fails, so the counter thread stops and the proxy properties
      // are cleared for later tests.
      counting = false;
      Stub.stop(server);
    }
  }

  @Test
  public void samplerAveragesCoverEverySampleSoFar() throws Exception {
    final List<SpeedSampler.Sample> samples = new ArrayList<>();
    final SpeedSampler.Sample[] last = new SpeedSampler.Sample[1];
    // Starts from zero so the first interval measures exactly the 100 bytes set in onStarted.
    ShadowTrafficStats.setTotalRxBytes(0);
    ShadowTrafficStats.setTotalTxBytes(0);
    // 100, 200 and 300 bytes in the three intervals: rates 800, 1600 and 2400
    SpeedSampler sampler = new SpeedSampler(290, 100);
    sampler.setListener(new SpeedSampler.SamplerListener() {
      @Override
      public void onStarted() {
        ShadowTrafficStats.setTotalRxBytes(100);
      }

      @Override
      public void onSample(SpeedSampler.Sample s) {
        samples.add(s);
        // After the second sample the counter stays at 600, so the third interval sees 600 - 300 =
        // 300 bytes.
        ShadowTrafficStats.setTotalRxBytes(samples.size() == 1 ? 300 : 600);
      }

      @Override
      public void onFinished(SpeedSampler.Sample lastSample) {
        last[0] = lastSample;
      }
    });
    sampler.start();
    // join waits for the sampler thread, so every callback has run and its writes to the lists are
    // visible here.
    sampler.join();
    assertEquals(3, samples.size());
    assertEquals(800, samples.get(0).avgRxBitsPerSec);
    // A running average: (800 + 1600) / 2 = 1200, then (800 + 1600 + 2400) / 3 = 1600.
    assertEquals(1200, samples.get(1).avgRxBitsPerSec);
    assertEquals(1600, samples.get(2).avgRxBitsPerSec);
    assertEquals(samples.get(2), last[0]);
  }

  @Test
  public void samplerWithoutSamplesFinishesWithNull() throws Exception {
    final boolean[] finished = new boolean[1];
    // Starts non-null so that assertNull proves onFinished was handed null rather than never
    // called.
    final SpeedSampler.Sample[] last = {new SpeedSampler.Sample()};
    SpeedSampler sampler = new SpeedSampler(0, 100);
    sampler.setListener(new SpeedSampler.SamplerListener() {
      @Override
      public void onStarted() {
      }

      @Override
      public void onSample(SpeedSampler.Sample s) {
      }

      @Override
      public void onFinished(SpeedSampler.Sample lastSample) {
        finished[0] = true;
        last[0] = lastSample;
      }
    });
    sampler.start();
    sampler.join();
    assertTrue(finished[0]);
    assertNull(last[0]);
  }

  @Test
  public void ratesAreFormattedInBitsWithTheirUnit() {
    // Decimal steps of 1000 with two places from Kb up; 3e12 stays in Gb, the largest unit.
    assertEquals("800 b", DataSizeFormatter.format(800));
    assertEquals("2.50 Kb", DataSizeFormatter.format(2500));
    assertEquals("1.50 Mb", DataSizeFormatter.format(1500000));
    assertEquals("3.00 Gb", DataSizeFormatter.format(3e9));
    assertEquals("3000.00 Gb", DataSizeFormatter.format(3e12));
  }
}

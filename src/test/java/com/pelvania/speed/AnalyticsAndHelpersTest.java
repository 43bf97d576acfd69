/*
 * Robolectric tests of the app's analytics and shared helpers. They check that events reach the
 * analytics logs and that the install referrer is logged. They check that a crash opens the bug
 * report screen with its trace, that the JSON helper takes only Serializable objects, that the
 * device id is steady, and that a folder tree is deleted. Most checks read the output from
 * Robolectric's captured log, through logged.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.pelvania.speed.crash.BugReportActivity;
import com.pelvania.speed.manager.AnalyticsLogger;
import com.pelvania.speed.network.BaseResponseData;
import com.pelvania.speed.util.JsonUtils;
import com.pelvania.utils.FileUtils;
import com.pelvania.utils.UDIDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndHelpersTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Looks at every captured log line for the tag and matches on a substring, so one line that
   * contains the text is enough.
   */
  private static boolean logged(String tag, String text) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void eventsReachTheApplicationsAnalytics() throws Exception {
    AnalyticsLogger.getInstance().logEvent("Test_Event");
    AnalyticsLogger.getInstance().logEventWithParams("Param_Event", "screen", "history");
    // Analytics logging happens later, so the test waits until both events show up; the params
    // event must appear with its key-value pair in the bundle's string form.
    Wait.until(() -> logged("FirebaseAnalytics", "Test_Event")
        && logged("FirebaseAnalytics", "Param_Event Bundle[{screen=history}]"));
    assertTrue(logged("Tracker", "action=Param_Event"));
  }

  @Test
  public void installReferrerLogsItsSource() throws Exception {
    // The referrer is percent-encoded, so it decodes to utm_source=abc&utm_medium=cpc.
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
        .putExtra("referrer", "utm_source%3Dabc%26utm_medium%3Dcpc"));
    Wait.until(() -> logged("FirebaseAnalytics", "abc "));
    assertTrue(logged("CampaignTracking", "utm_source"));
    // The source is logged to analytics but the medium cpc is not, so only utm_source is passed
    // on.
    assertFalse(logged("FirebaseAnalytics", "cpc"));
  }

  @Test
  public void crashOpensTheBugReportWithItsTrace() {
    Thread main = Looper.getMainLooper().getThread();
    // Calls the default handler that the app installs directly, on the main looper's thread, as if
    // that thread had crashed, with no real throw.
    Thread.getDefaultUncaughtExceptionHandler()
        .uncaughtException(main, new IllegalStateException("speed test broke"));
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(BugReportActivity.class.getName(), intent.getComponent().getClassName());
    BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, intent).setup().get();
    String text = ((TextView) report.findViewById(R.id.report_text)).getText().toString();
    // The report starts with the exception's toString and contains a stack frame of this class,
    // because the exception was created here.
    assertTrue(text.startsWith("java.lang.IllegalStateException: speed test broke"));
    assertTrue(text.contains("at com.pelvania.speed.AnalyticsAndHelpersTest"));
  }

  /** Serializable through its superclass only. */
  private static class Reply extends BaseResponseData {
  }

  /** Declares an interface, but not Serializable. */
  private static class Task implements Runnable {
    @Override
    public void run() {
    }
  }

  @Test
  public void jsonHelperTakesSerializableClassesOnly() {
    // Reply gains Serializable only from BaseResponseData and declares no fields, so it turns into
    // an empty JSON object.
    assertEquals("{}", JsonUtils.toJson(new Reply()));
    try {
      // Task implements Runnable but not Serializable, so the helper throws; fail() runs only if
      // it does not.
      JsonUtils.toJson(new Task());
      fail();
    } catch (RuntimeException expected) {
      assertTrue(expected.getMessage().endsWith("need implement Serializable"));
    }
  }

  @Test
  public void udidIsStableAndNotEmpty() {
    // the device's id, which Robolectric's phone leaves unset
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    String udid = UDIDUtil.getUdid(app);
    // The id must be 32 characters, and a second call must give the same value.
    assertEquals(32, udid.length());
    assertEquals(udid, UDIDUtil.getUdid(app));
  }

  @Test
  public void deleteRecursivelyRemovesAFolderTree() throws Exception {
    File root = new File(app.getFilesDir(), "tree");
    // mkdirs builds the nested a/b folders in one call, and the tree then holds a file two levels
    // down as well as one at the top.
    assertTrue(new File(root, "a/b").mkdirs());
    assertTrue(new File(root, "a/b/file.txt").createNewFile());
    assertTrue(new File(root, "top.txt").createNewFile());
    FileUtils.deleteRecursively(root.getPath());
    // Only the root is checked: if it no longer exists, nothing below it is left either.
    assertFalse(root.exists());
  }
}

/*
 * Start-up that runs once per process. It fills AppContextHolder, starts loading ads, configures
 * and starts the lock-screen service, and installs a crash handler that opens BugReportActivity.
 * It also hands out analytics objects, which are created on first request and then reused.
 */
package com.pelvania.speed.application;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvania.lockscreen.LockScreenService;
import com.pelvania.lockscreen.LockStateStore;
import com.pelvania.speed.R;
import com.pelvania.speed.crash.BugReportActivity;
import com.pelvania.speed.manager.AdManager;
import com.pelvania.speed.manager.SpeedLockScreenConfig;
import com.pelvania.utils.AppContextHolder;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's start: the shared context first, then the ads, the lock screen and the crash report.
 */
public class PelvaNiaSpeedApplication extends Application {

  private FirebaseAnalytics analytics;
  private Tracker tracker;

  @Override
  public void onCreate() {
    super.onCreate();
    // RequestExecutor, PreferenceHelper, HistoryStore and FeedbackActivity read this context.
    AppContextHolder.init(this);
    AdManager.getInstance().loadAds(this);

    // The lock flag is read from this app's own provider, at its package's authority.
    LockStateStore.registerProvider(getPackageName());
    // The configuration is set before startService, so it is already in place when the service
    // starts.
    LockScreenService.setConfig(new SpeedLockScreenConfig(this));
    startService(new Intent(this, LockScreenService.class));

    // Installed last, so a crash during the steps above still goes only to the handler that was
    // there before.
    installCrashHandler();
  }

  public synchronized FirebaseAnalytics getAnalytics() {
    // The null check runs inside the synchronized method, so calls from several threads create
    // only one instance; getTracker works the same way.
    if (analytics == null) {
      analytics = FirebaseAnalytics.getInstance(this);
    }
    return analytics;
  }

  public synchronized Tracker getTracker() {
    if (tracker == null) {
      tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
    }
    return tracker;
  }

  /**
   * A crash opens BugReportActivity with its stack trace, then goes on to the handler that was
   * there before.
   */
  private void installCrashHandler() {
    // Captured before the replacement, because after it this call would return the new handler
    // itself.
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(PelvaNiaSpeedApplication.this, BugReportActivity.class);
        // The trace is passed to the report screen under this key.
        intent.putExtra("demo.stacktrace", trace.toString());
        // Needed because the activity is started from the application, which is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // With no earlier handler, nothing runs after the report activity is started.
        if (previous != null) {
          previous.uncaughtException(thread, ex);
        }
      }
    });
  }
}

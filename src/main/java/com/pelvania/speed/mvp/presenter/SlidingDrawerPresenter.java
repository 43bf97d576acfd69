/*
 * Presenter behind the drawer items and the toolbar's Wi-Fi icon. Each method takes the context of
 * the attached SlidingDrawerLayout and starts a screen, a web page or a store page, most of them
 * logging an analytics event first.
 */
package com.pelvania.speed.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvania.speed.R;
import com.pelvania.speed.activity.EvaluationActivity;
import com.pelvania.speed.activity.WifiListActivity;
import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.manager.AnalyticsEvents;
import com.pelvania.speed.manager.AnalyticsLogger;
import com.pelvania.speed.mvp.view.SlidingDrawerLayout;
import com.pelvania.utils.AppLauncher;

/**
 * What the drawer's items and the toolbar's Wi-Fi icon open.
 */
public class SlidingDrawerPresenter extends BasePresenter<SlidingDrawerLayout> {

  private Context getContext() {
    // Every method below goes through this, so each needs the view to still be attached.
    return viewRef.get().getContext();
  }

  public void openRatingPage() {
    AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.clickSlidingRateUs);
    EvaluationActivity.start(getContext(), false, false, 0);
  }

  public void openPolicyPage() {
    // Opens the policy address from the string resources in whatever app handles it, without an
    // analytics event.
    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse(getContext().getString(R.string.privacy_policy_url))));
  }

  public void openSpyDownloadPage() {
    AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.clickSlidingBooster);
    // AppLauncher adds FLAG_ACTIVITY_NEW_TASK when the view's context is not an activity, unlike
    // the direct starts in openPolicyPage and openWifiList.
    AppLauncher.openStorePage(getContext(), "com.pelvania.spy");
  }

  public void openWifiUsPage() {
    AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.clickSlidingFamily);
    AppLauncher.openStorePage(getContext(), "com.pelvania.app");
  }

  /**
   * Opens the Wi-Fi list.
   */
  public void openWifiList() {
    getContext().startActivity(new Intent(getContext(), WifiListActivity.class));
  }
}

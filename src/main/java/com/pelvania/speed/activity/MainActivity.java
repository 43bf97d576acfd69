/*
 * Main screen activity. onCreate finds the content layout and attaches a new SpeedTestPresenter to
 * it. Each onResume then decides on a pool thread whether to request a home-page ad or hide the ad
 * slot. The remove_ads preference is read off the UI thread, and any change to the view is posted
 * back to it. The toolbar title and content layout id reach BaseSlidingActivity through the
 * overrides at the end.
 */
package com.pelvania.speed.activity;

import android.os.Bundle;

import com.pelvania.ads.AdItem;
import com.pelvania.speed.R;
import com.pelvania.speed.base.activity.BaseSlidingActivity;
import com.pelvania.speed.manager.AdManager;
import com.pelvania.speed.mvp.presenter.SpeedTestPresenter;
import com.pelvania.speed.mvp.view.MainContentlayout;
import com.pelvania.speed.util.PreferenceHelper;
import com.pelvania.utils.CollectionUtils;
import com.pelvania.utils.DebugUtils;
import com.pelvania.utils.ThreadPool;

import java.util.List;

/**
 * The main screen: the speed test, with the drawer and toolbar of BaseSlidingActivity.
 */
public class MainActivity extends BaseSlidingActivity {

  private MainContentlayout contentLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // contentLayout must be set here before onResume, because the posted hideAd and the ad
    // callback both use it.
    contentLayout = findViewById(R.id.main_content_layout);
    new SpeedTestPresenter().attachView(contentLayout);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so coming back to this screen asks for an ad again unless remove_ads
    // is set.
    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        if (!PreferenceHelper.getInstance().getDefaultBoolean("remove_ads", false)) {
          loadAd();
        } else {
          // hideAd touches views, so it is posted to the main thread instead of running on the
          // pool thread.
          DebugUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              contentLayout.hideAd();
            }
          });
        }
      }
    });
  }

  private void loadAd() {
    AdManager.getInstance().requestAd(new AdManager.AdLoadCallback() {
      @Override
      public String getPlacementId() {
        return "home_page";
      }

      @Override
      public int getAdCount() {
        return 1;
      }

      @Override
      public void onAdsLoaded(List<AdItem> adItems) {
        // A null or empty list leaves the ad slot as it was; only the first item is shown,
        // matching the count of 1 asked for above.
        if (!CollectionUtils.isEmpty(adItems)) {
          contentLayout.showAd(adItems.get(0));
        }
      }

      @Override
      public void onError(String s) {

      }
    });
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.app_name);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.main_content_layout;
  }
}

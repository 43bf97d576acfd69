/*
 * Hosts a screen inside a navigation drawer whose toolbar carries a title, a history button and a
 * Wi-Fi status icon. onCreate builds the views, sets the icon from the current Wi-Fi state, then
 * registers a listener on the shared WiFiManager that keeps the icon updated. onDestroy removes
 * that listener. Subclasses supply the title text and the content layout, which is added last into
 * the content frame.
 */
package com.pelvania.speed.base.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.networklib.WiFiManager;
import com.pelvania.networklib.WiFiState;
import com.pelvania.networklib.WiFiStateListener;
import com.pelvania.speed.R;
import com.pelvania.speed.activity.HistoryBackActivity;
import com.pelvania.speed.manager.AnalyticsEvents;
import com.pelvania.speed.manager.AnalyticsLogger;
import com.pelvania.speed.mvp.presenter.AppInvitePresenter;
import com.pelvania.speed.mvp.view.SlidingDrawerLayout;
import com.pelvania.wifilist.WiFiIconView;

public abstract class BaseSlidingActivity extends BaseActivity {

  /**
   * Serves as the drawer toggle's target and is also attached to an AppInvitePresenter as its
   * view.
   */
  protected SlidingDrawerLayout drawerLayout;
  protected Toolbar toolbar;
  protected TextView titleView;
  protected NavigationView navigationView;
  protected WiFiIconView wifiIconView;
  private View historyView;
  /**
   * Held in a field so that onDestroy can remove the same instance that onCreate registered.
   */
  private WiFiStateListener wifiStateListener;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sliding);
    initViews();

    WiFiState state = WiFiManager.getInstance().getWifiState(this);
    // Only ONLINE and ONLINE_CHECKING leave the icon as the layout sets it; every other state
    // shows offline right away.
    if (!state.equals(WiFiState.ONLINE) && !state.equals(WiFiState.ONLINE_CHECKING)) {
      wifiIconView.showOffline();
    }

    // Only onOnline switches the icon to online. Each other radio and connection state callback
    // shows offline, and the rest are ignored, ONLINE_CHECKING included, so the icon stays as it
    // was until a decisive event arrives.
    wifiStateListener = new WiFiStateListener() {
      @Override public void onWifiDisabled(Intent intent, Intent networkIntent) {
        wifiIconView.showOffline();
      }

      @Override public void onWifiDisabling(Intent intent, Intent networkIntent) {
        wifiIconView.showOffline();
      }

      @Override public void onWifiEnabled(Intent intent, Intent networkIntent) {
        wifiIconView.showOffline();
      }

      @Override public void onDisconnected(Intent intent, Intent networkIntent) {
        wifiIconView.showOffline();
      }

      @Override public void onConnecting(Intent intent, Intent networkIntent) {
        wifiIconView.showOffline();
      }

      @Override public void onOnline(Intent intent, Intent networkIntent) {
        wifiIconView.showOnline();
      }

      @Override public void onOffline(Intent intent, Intent networkIntent) {
        wifiIconView.showOffline();
      }

      @Override public void onOnlineChecking(Intent intent, Intent networkIntent) {
      }

      @Override public void onScanResultsAvailable(Intent intent, Intent networkIntent) {
      }

      @Override public void onRssiChanged(Intent intent, Intent networkIntent) {
      }

      @Override public void onNetworkStateChanged(Intent intent, Intent networkIntent) {
      }

      @Override public void onSupplicantStateChanged(Intent intent, Intent networkIntent) {
      }

      @Override public void onConfiguredNetworksChanged(Intent intent, Intent networkIntent) {
      }
    };
    WiFiManager.getInstance().addListener(wifiStateListener);
  }

  @Override protected void onDestroy() {
    // The manager outlives the screen: its listener goes with it.
    WiFiManager.getInstance().removeListener(wifiStateListener);
    super.onDestroy();
  }

  private void initViews() {
    drawerLayout = findViewById(R.id.drawer_layout);
    toolbar = findViewById(R.id.activity_sliding_toolbar);
    navigationView = findViewById(R.id.sliding_menu_navigationview);
    titleView = findViewById(R.id.toolbar_title);
    wifiIconView = findViewById(R.id.activity_sliding_wifi_icon);

    // Keep the menu icons in their own colors.
    navigationView.setItemIconTintList(null);

    // The color state list lets menu item text change color with its checked or pressed state.
    ColorStateList stateList =
        getResources().getColorStateList(R.color.navigation_menu_item_color);
    navigationView.setItemTextColor(stateList);

    toolbar.setTitle(getToolbarTitle());
    toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

    historyView = findViewById(R.id.activity_sliding_history);
    // Each tap logs an analytics event and then opens the history screen on top of this one.
    historyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AnalyticsLogger.getInstance()
            .logEvent(AnalyticsEvents.clickHistory);
        HistoryBackActivity.start(BaseSlidingActivity.this);
      }
    });

    setSupportActionBar(toolbar);

    // The toggle draws the hamburger icon on the toolbar and opens or closes the drawer; the
    // string ids are accessibility descriptions.
    ActionBarDrawerToggle actionBarDrawerToggle =
        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.sliding_open,
            R.string.sliding_close);
    drawerLayout.addDrawerListener(actionBarDrawerToggle);
    // syncState matches the icon to the drawer's current open or closed state; without it the icon
    // can show the wrong state at first.
    actionBarDrawerToggle.syncState();

    // The presenter is not stored here; it is held only through the link it sets up with
    // drawerLayout via attachView.
    new AppInvitePresenter().attachView(drawerLayout);

    inflateContent();
  }

  private void inflateContent() {
    FrameLayout contentLayout = findViewById(R.id.activity_sliding_content_layout);
    // With a null root, the root element's layout params are dropped, so addView gives the child
    // FrameLayout's default params, which fill the frame.
    View child = LayoutInflater.from(getApplication()).inflate(getContentLayoutId(), null);
    contentLayout.addView(child);
  }

  /**
   * Set toolbar's title
   *
   * @return title in string
   */
  protected abstract String getToolbarTitle();

  protected abstract int getContentLayoutId();
}

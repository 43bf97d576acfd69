/*
 * Screen that lists Wi-Fi access points. After the base activity is created, a WifiApLinearLayout
 * inflated from contentStub is added into it; the title and content layout come from the
 * overrides.
 */
package com.pelvania.speed.activity;

import android.os.Bundle;

import com.pelvania.speed.R;
import com.pelvania.speed.base.activity.BaseBackActivity;
import com.pelvania.wifilist.WifiApLinearLayout;

/**
 * The Wi-Fi list screen, opened from the toolbar's Wi-Fi icon.
 */
public class WifiListActivity extends BaseBackActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The list is inflated with this activity's context, which its controller needs.
    contentStub.addView(WifiApLinearLayout.inflateFrom(contentStub));
  }

  @Override
  protected int getTitleResId() {
    return R.string.wifi_list;
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_wifi_list;
  }
}

/*
 * DrawerLayout that serves as the MVP view for the side menu. After inflation it wires the
 * navigation menu items and the wifi icon to SlidingDrawerPresenter actions. The presenter arrives
 * through setPresenter and is read on each tap, so it must be set before the user interacts.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.pelvania.speed.R;
import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.base.mvp.view.BaseView;
import com.pelvania.speed.mvp.presenter.SlidingDrawerPresenter;

@SuppressWarnings("ALL")
public class SlidingDrawerLayout extends DrawerLayout implements
        BaseView {

    protected ImageView wifiIcon;
    private NavigationView navigationView;

    private SlidingDrawerPresenter presenter;

    public SlidingDrawerLayout(Context context) {
        // The constructors chain down to the three-argument form, with null attributes and a
        // default style of 0.
        this(context, null);
    }

    public SlidingDrawerLayout(Context context,
                               AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingDrawerLayout(Context context,
                               AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires a SlidingDrawerPresenter or a subclass of it, such as
        // AppInvitePresenter.
        this.presenter = (SlidingDrawerPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wifiIcon = findViewById(R.id.activity_sliding_wifi_icon);
        navigationView = findViewById(R.id.sliding_menu_navigationview);
        navigationView.setNavigationItemSelectedListener(new NavigationView
                .OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Four menu ids map to presenter actions; any other id triggers nothing.
                switch (item.getItemId()) {
                    case R.id.menu_rate_us:
                        presenter.openRatingPage();
                        break;
                    case R.id.menu_privacy:
                        presenter.openPolicyPage();
                        break;
                    case R.id.menu_booster:
                        presenter.openSpyDownloadPage();
                        break;
                    case R.id.wifi_us_family:
                        presenter.openWifiUsPage();
                        break;

                }
                // Returning true for every item, including unmatched ones, tells NavigationView to
                // show that item as selected.
                return true;
            }
        });

        wifiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the wifi icon asks the presenter to open the wifi list.
                presenter.openWifiList();
            }
        });
    }

    public View getView() {
        return this;
    }

}

/*
 * Hosts the Wi-Fi list screen: a switch icon, hint panels, a header for the connected network and
 * a card with the list of access points. It binds its child views when inflation finishes and
 * creates its own WifiApController at that point. It attaches that controller when the view joins
 * a window and detaches it when the view leaves. The controller calls the public show and hide
 * methods to change what is visible. The ones that can be reached from background threads post
 * their work to this view's queue, while the single-view hide and show helpers act at once and are
 * called from posted or main-thread code.
 */
package com.pelvania.wifilist;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.utils.DebugUtils;
import com.pelvania.wifilist.util.ResourceStrings;

public class WifiApLinearLayout extends LinearLayout {

    protected ImageView switchView;
    protected ListView listView;
    protected TextView errorHintInfo;
    protected RelativeLayout errorHint;
    protected RelativeLayout openHint;
    protected RelativeLayout connectLayout;
    protected TextView connectBssidName;
    protected TextView connectBssidStatus;
    protected ImageView signalView;
    CardView scanHint;
    CardView listCard;

    private WifiApController controller;

    public WifiApLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates without attaching to the parent, so the caller adds the returned view. The layout's
     * root element must be this class for the cast to work.
     */
    public static WifiApLinearLayout inflateFrom(ViewGroup parent) {
        return (WifiApLinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout
                .activity_wifi_list_layout, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id looked up here must exist in the inflated layout, because the show and hide
        // methods use these fields without null checks, except for listCard in showListCard.
        switchView = findViewById(R.id.activity_wifi_list_switch);
        listView = findViewById(R.id.activity_wifi_list_listview);
        listCard = findViewById(R.id.activity_wifi_list_cardview);
        errorHintInfo = findViewById(R.id.activity_wifi_list_error_hint_info);
        errorHint = findViewById(R.id.activity_wifi_list_error_hint);
        openHint = findViewById(R.id.activity_wifi_list_open_hint);
        connectLayout = findViewById(R.id.rl_wifi_connect_layout);
        connectBssidName = findViewById(R.id.tv_connect_bssid_name);
        connectBssidStatus = findViewById(R.id.tv_connect_bissd_status);
        signalView = findViewById(R.id.iv_connect_bssid_signal);
        scanHint = findViewById(R.id.activity_wifi_scan_hint);

        // The controller exists from here on, so it is set before any window attach calls attach
        // on it.
        controller = new WifiApController();

        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    // A false result from toggleWifi means the change of Wi-Fi state failed, and
                    // it is reported with a toast.
                    if (!controller.toggleWifi()) {
                        DebugUtils.showToast(R.string.operation_failed);
                    }
                }
            }
        });
    }

    /**
     * attach() posts the first state refresh and registers the scan receiver, and both assume the
     * views are ready; onDetachedFromWindow undoes it, so each time in the window attaches again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.attach(this);
    }

    /**
     * Triggers a scan on the pool. The list updates when the controller posts the results back.
     */
    public void refresh() {
        if (controller != null) {
            controller.scanInBackground();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) {
            controller.detach();
        }
    }

    /**
     * The Wi-Fi-off view hides the list, the scan hint, the connection header and the error hint,
     * shows the prompt to turn Wi-Fi on, and switches the icon.
     */
    public void showWifiOff() {
        post(new Runnable() {
            @Override
            public void run() {
                listCard.setVisibility(GONE);
                hideScanHint();
                showOpenHint();
                hideConnectLayout();
                hideErrorHint();
                setImageResource(R.drawable.status_wifi_off);
            }
        });
    }

    /**
     * The Wi-Fi-on view shows the list card and hides the prompt, the hints and the header until a
     * connection or scan result arrives.
     */
    public void showWifiOn() {
        post(new Runnable() {
            @Override
            public void run() {
                listCard.setVisibility(VISIBLE);
                hideScanHint();
                hideOpenHint();
                hideConnectLayout();
                hideErrorHint();
                setImageResource(R.drawable.status_wifi_on);
            }
        });
    }

    public void showConnected(AccessPoint ap) {
        showConnectInfo(ap.getSignalLevel(), ap.isLocked(), ap.getSsid(), ResourceStrings.getString
                (R.string.wifi_state_connected));
    }

    public void showUnavailable(AccessPoint ap) {
        // showConnectInfo posts a runnable that hides the error hint, and setWifiFailedHint posts
        // its own after it. Posts run in order, so the hint ends up visible with the message.
        showConnectInfo(ap.getSignalLevel(), ap.isLocked(), ap.getSsid(), ResourceStrings.getString(R
                .string.internet_not_available));
        hideOpenHint();
        setWifiFailedHint(ResourceStrings.getString(R.string.unavailable));
    }

    public void showConnecting(AccessPoint ap) {
        showConnectInfo(ap.getSignalLevel(), ap.isLocked(), ap.getSsid(), ResourceStrings.getString(R
                .string.connected_checking_network));
    }

    public void setImageResource(int id) {
        switchView.setImageResource(id);
    }

    /**
     * A null or empty message hides the hint instead of showing an empty one.
     */
    public void setWifiFailedHint(final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(errorMsg)) {
                    errorHint.setVisibility(VISIBLE);
                    errorHintInfo.setText(errorMsg);
                } else {
                    errorHint.setVisibility(GONE);
                }
            }
        });
    }

    public void hideErrorHint() {
        errorHint.setVisibility(GONE);
    }

    public void hideScanHint() {
        scanHint.setVisibility(GONE);
    }

    public void showOpenHint() {
        openHint.setVisibility(VISIBLE);
    }

    public void hideOpenHint() {
        openHint.setVisibility(GONE);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The scan hint is hidden once results are shown, and the list card is made visible in its
     * place.
     */
    public void showListCard() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listCard != null) {
                    scanHint.setVisibility(GONE);
                    listCard.setVisibility(VISIBLE);
                }
            }
        });

    }

    public void hideConnectLayout() {
        connectLayout.setVisibility(GONE);
    }

    /**
     * strings[0] is the network name and strings[1] the status line, so every caller passes at
     * least two strings. The error hint is hidden first, and the lock state picks between the
     * locked and unlocked signal drawables.
     */
    public void showConnectInfo(final int level, final boolean locked, final String... strings) {
        post(new Runnable() {
            @Override
            public void run() {
                hideErrorHint();
                connectLayout.setVisibility(VISIBLE);
                connectBssidName.setText(strings[0]);
                connectBssidStatus.setText(strings[1]);
                signalView.setImageLevel(level);
                if (locked) {
                    signalView.setImageResource(R.drawable.wifi_signal_image_level_lock);
                } else {
                    signalView.setImageResource(R.drawable.wifi_signal_image_level_unlock);
                }
            }
        });
    }
}

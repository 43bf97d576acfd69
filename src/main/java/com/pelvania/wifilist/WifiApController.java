/*
 * Drives the Wi-Fi list screen shown in a WifiApLinearLayout. attach posts a first refresh that
 * registers a state listener with WiFiManager, replays the current Wi-Fi state into it and starts
 * a scan. scan fetches the system's scan results. When there are none, it deals with the location
 * permission or location settings, retries every five seconds and asks the system to scan. When
 * there are results, it rebuilds the list through AccessPointList and posts it to the layout.
 * State callbacks record the connected SSID and access point in WifiHelper, update the layout's
 * connection header and rescan. connect opens either a password dialog or an access point dialog
 * depending on the access point's status.
 */
package com.pelvania.wifilist;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.pelvania.networklib.WiFiConnectResult;
import com.pelvania.networklib.WiFiManager;
import com.pelvania.networklib.WiFiState;
import com.pelvania.networklib.WiFiStateAdapter;
import com.pelvania.networklib.WiFiStateListener;
import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.utils.ActivityUtils;
import com.pelvania.utils.AppContextHolder;
import com.pelvania.utils.CollectionUtils;
import com.pelvania.utils.ThreadPool;
import com.pelvania.utils.ViewUtils;
import com.pelvania.wifilist.util.ResourceStrings;

import java.util.Collection;
import java.util.List;

public class WifiApController {

    private WifiApLinearLayout layout;
    /**
     * Created lazily on the main thread the first time a list is shown, then reused for every
     * later list.
     */
    private AccessPointAdapter adapter;
    private WiFiStateListener stateListener;
    private AccessPointList accessPointList = new AccessPointList();
    /**
     * Limits the runtime permission request to one per controller, while the five-second retries
     * keep running.
     */
    private boolean permissionRequested = false;
    /**
     * Limits the location settings dialog to one per controller, while the retries keep running.
     */
    private boolean locationPrompted = false;

    /**
     * The receiver is registered on the application context so it is not tied to the activity.
     * detach() must undo it, and take the state listener off the manager.
     */
    public void attach(WifiApLinearLayout layout) {
        this.layout = layout;
        refreshState();
        final IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.layout.getContext().getApplicationContext().registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * Expects attach to have run, since it uses the layout stored there and the listener set by
     * the posted refresh.
     */
    public void detach() {
        layout.getContext().getApplicationContext().unregisterReceiver(scanReceiver);
        WiFiManager.getInstance().removeListener(stateListener);
    }

    /**
     * Runs on the layout's queue so the view is attached first. The listener must be registered
     * before updateWifiState, because updateWifiState does nothing while stateListener is null.
     */
    private void refreshState() {
        layout.post(new Runnable() {
            @Override
            public void run() {
                registerWifiListener();
                updateWifiState();
                scanInBackground();
            }
        });
    }

    /**
     * Moves the scan off the calling thread. scan itself runs on whichever thread calls it.
     */
    public void scanInBackground() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    private void scan() {
        Collection<ScanResult> scanResults = null;
        try {
            // When Wi-Fi is off, the method returns before any permission prompt, retry or
            // startScan. An exception while reading the results leaves scanResults null, which is
            // handled like an empty scan.
            if (DataSizeFormatter.isWifiEnabled(layout.getContext())) {
                scanResults = WifiHelper.getWifiManager().getScanResults();
            } else {
                return;
            }
        } catch (Exception ignored) {
        }
        if (CollectionUtils.isEmpty(scanResults)) {

            try {
                // From Android M on, scan results can come back empty without the fine location
                // permission or with location turned off, so those two cases are checked before
                // scanning again.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest
                            .permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        layout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!permissionRequested) {
                                    // The layout's context is cast to Activity, so this path needs
                                    // the view to be hosted directly by an activity. It runs on
                                    // the main thread through post.
                                    ActivityCompat.requestPermissions((Activity) layout.getContext(),
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                                            , 100);
                                    permissionRequested = true;
                                }
                            }
                        });
                        // Retries after 5000 ms on the main thread. Each retry that still finds no
                        // results schedules another, so the checks repeat every five seconds until
                        // results appear.
                        layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scan();
                            }
                        }, 5000);
                    } else if (!DataSizeFormatter.isLocationEnabled(layout.getContext())) {
                        if (!locationPrompted) {
                            locationPrompted = true;
                            layout.post(new Runnable() {
                                @Override
                                public void run() {
                                    new LocationSettingsDialog((Activity) layout.getContext())
                                            .show();
                                }
                            });
                        }
                        layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scan();
                            }
                        }, 5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Runs on every empty result, whatever the permission state. Its results arrive
                // through scanReceiver.
                WifiHelper.getWifiManager().startScan();
            } catch (Exception ignored) {

            }
        } else {
            // clear() comes before setScanResults so a failed rebuild cannot show stale results.
            // Scans run on the pool and on the main thread: one rebuilds the list at a time.
            synchronized (accessPointList) {
                accessPointList.clear();
                accessPointList.setScanResults(scanResults);
                List<AccessPoint> accessPoints = accessPointList.getAccessPoints();
                showAccessPoints(accessPoints);
            }
        }
    }

    /**
     * Every change to the adapter and views happens inside a posted runnable, so this may be
     * called from the pool thread that ran scan.
     */
    public void showAccessPoints(final List<AccessPoint> accessPoints) {
        layout.post(new Runnable() {
            @Override
            public void run() {

                if (adapter == null) {
                    adapter = new AccessPointAdapter();
                    // The controller itself is passed as the item click listener, so taps on list
                    // rows come back into this class.
                    adapter.setItemClickListener(WifiApController.this);
                    layout.getListView().setAdapter(adapter);
                }

                // the last connected access point is shown apart from the list
                AccessPoint connected = null;
                if (accessPoints != null) {
                    for (AccessPoint exist : accessPoints) {
                        if (exist.getStatus().equals(AccessPoint.AP_STATUS.CONNECTED)) {
                            connected = exist;
                        }
                    }
                }

                if (connected != null) {
                    // The connected entry is removed from the caller's list, so the adapter
                    // receives only the other access points.
                    accessPoints.remove(connected);
                    layout.showConnected(connected);
                }

                // Only a non-empty list reaches the adapter and shows the card.
                if (!CollectionUtils.isEmpty(accessPoints)) {
                    layout.showListCard();
                    adapter.setAccessPoints(accessPoints);
                }
            }
        });

    }


    /**
     * Returns whether the change of state succeeded. The layout shows a toast when this is false.
     */
    public boolean toggleWifi() {
        if (DataSizeFormatter.isWifiEnabled(ViewUtils.getActivity(layout))) {
            return disableWifi();
        } else {
            return enableWifi();
        }
    }

    /**
     * Checks the state again before acting, and updates the switch view only when disabling
     * succeeded.
     */
    private boolean disableWifi() {
        boolean isSuccess = false;
        if (DataSizeFormatter.isWifiEnabled(ViewUtils.getActivity(layout))) {
            isSuccess = DataSizeFormatter.disableWifi(ViewUtils.getActivity(layout));
            if (isSuccess) {
                layout.showWifiOff();
            }
        }
        return isSuccess;
    }

    private boolean enableWifi() {
        boolean isSuccess = false;
        if (!DataSizeFormatter.isWifiEnabled(ViewUtils.getActivity(layout))) {
            isSuccess = DataSizeFormatter.enableWifi(ViewUtils.getActivity(layout));
            if (isSuccess) {
                layout.showWifiOn();
                // Scans straight away on the calling thread. scan returns early if the radio does
                // not yet report Wi-Fi as enabled.
                scan();
            }
        }
        return isSuccess;
    }

    /**
     * Replays the current state into the listener on a pool thread, with null intents. Callbacks
     * that need an intent, such as onObtainingIp, therefore do nothing here.
     */
    private void updateWifiState() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                WiFiState currentState = WiFiManager.getInstance().getWifiState(layout
                        .getContext());
                if (stateListener != null) {
                    switch (currentState) {
                        case DISABLED:
                            stateListener.onWifiDisabled(null, null);
                            break;
                        case ENABLED:
                            stateListener.onWifiEnabled(null, null);
                            break;
                        case ENABLING:
                            stateListener.onEnabling(null, null);
                            break;
                        case AUTHENTICATING:
                            stateListener.onAuthenticating(null, null);
                            break;
                        case OBTAINIPING:
                            stateListener.onObtainingIp(null, null);
                            break;
                        case ONLINE:
                            stateListener.onOnline(null, null);
                            break;
                        case OFFLINE:
                            stateListener.onOffline(null, null);
                            break;
                        case ONLINE_CHECKING:
                            // The current SSID is stored before the callback, so the scan it
                            // triggers marks the right access point as connected.
                            WifiHelper.setConnectedSsid(DataSizeFormatter.getCurrentSsid(WifiHelper
                                    .getContext()));
                            stateListener.onOnlineChecking(null, null);
                            break;
                        case DISCONNECTING:
                            stateListener.onDisconnecting(null, null);
                            break;
                        // DISABLING is reported as disconnecting. It then falls into default,
                        // which only breaks.
                        case DISABLING:
                            stateListener.onDisconnecting(null, null);
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void connect(AccessPoint accessPoint) {
        connect(accessPoint, false);
    }

    public void connect(final AccessPoint ap, boolean showPassword) {
        // A password is asked for when the network needs one and has no saved configuration, or
        // when the caller forces the dialog.
        if (ap.getStatus().equals(AccessPoint.AP_STATUS.NEED_PASSWORD) || showPassword) {

            PasswordDialog dialog = PasswordDialog.create(ViewUtils.getActivity(layout), ap,
                    showPassword, new ResultCallback<String>() {
                        @Override
                        public void onResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                // The connected SSID is cleared and this access point is recorded
                                // before connecting, so the state callbacks show progress for this
                                // network and the next scan marks it by its access point.
                                WifiHelper.setConnectedSsid(null);
                                WifiHelper.setConnectedAccessPoint(ap);
                                ap.setPassword(result);
                                layout.hideErrorHint();
                                WifiHelper.connect(new ConnectResultCallback(ap) {
                                    @Override
                                    public void onResult(WiFiConnectResult connectResult) {
                                        super.onResult(connectResult);
                                        // A failed attempt removes the stored network for this
                                        // SSID, so the next scan does not list it as LOCAL_CONFIG
                                        // with the wrong password. The rescan runs in either case.
                                        if (connectResult != null && WiFiConnectResult.Result.FAILED
                                                .equals(connectResult.getResult())) {
                                            DataSizeFormatter.forgetNetwork(WifiHelper
                                                    .getContext(), ap.getSsid());
                                        }
                                        scan();
                                    }
                                }, ap);
                            }
                        }
                    });
            // The dialog is shown only while the activity is alive, though it is built regardless.
            if (ActivityUtils.isAlive(ViewUtils.getActivity(layout))) {
                dialog.show();
            }
        } else if (ap.getStatus().equals(AccessPoint.AP_STATUS.FREE) || ap.getStatus().equals
                (AccessPoint.AP_STATUS.CONNECTED) || ap.getStatus().equals(AccessPoint.AP_STATUS
                .LOCAL_CONFIG)) {
            new ApDialog.Builder(ap).setConnectListener(new ApDialog.ButtonListener() {
                @Override
                public void onClick(View v, Dialog dialog) {
                    layout.hideErrorHint();
                    WifiHelper.setConnectedAccessPoint(ap);
                }
            }).setForgetListener(new ApDialog.ButtonListener() {
                @Override
                public void onClick(View v, Dialog dialog) {
                    try {
                        // Forgetting the network and rescanning turns the entry back into FREE or
                        // NEED_PASSWORD in the list.
                        DataSizeFormatter.forgetNetwork(layout.getContext(), ap.getSsid());
                        scan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setResultCallback(new ConnectResultCallback(null) {
                @Override
                public void onResult(final WiFiConnectResult connectResult) {
                    super.onResult(connectResult);
                    if (layout != null) {
                        // The rescan after a connect attempt is posted to the layout's queue, so
                        // it runs on the main thread.
                        layout.post(new Runnable() {
                            @Override
                            public void run() {
                                scan();
                                if (connectResult != null && !WiFiConnectResult.Result.SUCCESS
                                        .equals(connectResult.getResult())) {
                                }
                            }
                        });
                    }
                }
            }).setContext(ViewUtils.getActivity(layout)).show();
        }
    }

    /**
     * Registered and unregistered in attach and detach on the application context.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                try {
                    Collection<ScanResult> scanResults = WifiHelper.getWifiManager()
                            .getScanResults();
                    // Rescans only when the system actually has results. An empty broadcast
                    // therefore does not start another round of permission checks and startScan.
                    if (!CollectionUtils.isEmpty(scanResults)) {
                        scan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Each call creates a new listener and replaces the field, so detach removes only the listener
     * from the latest refresh.
     */
    private void registerWifiListener() {
        stateListener = new WiFiStateAdapter() {
            @Override
            public void onWifiDisabled(Intent intent, Intent networkIntent) {
                layout.showWifiOff();
            }

            @Override
            public void onEnabling(Intent intent, Intent networkIntent) {
                layout.showWifiOn();
            }

            @Override
            public void onWifiEnabled(Intent intent, Intent networkIntent) {
                // Enabling clears any remembered connection, so the next list has no CONNECTED
                // entry until a connection is reported.
                layout.showWifiOn();
                WifiHelper.setConnectedSsid(null);
                WifiHelper.setConnectedAccessPoint(null);
                scan();
            }

            @Override
            public void onAuthenticating(Intent intent, Intent networkIntent) {
                // Shows progress only for the access point recorded by connect or by a list
                // rebuild. Nothing is shown when none is recorded.
                AccessPoint ap = WifiHelper.getConnectedAccessPoint();
                if (ap != null) {
                    layout.showConnectInfo(ap.getSignalLevel(), ap.isLocked(), ap.getSsid(),
                            ResourceStrings.getString(R.string.authenticating));
                }
            }

            @Override
            public void onObtainingIp(Intent intent, Intent networkIntent) {
                NetworkInfo info;
                if (networkIntent != null) {
                    // The network info's extra info is taken as the connected SSID before
                    // scanning, so the rebuilt list can mark the network being joined.
                    info = networkIntent.getExtras().getParcelable(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        WifiHelper.setConnectedSsid(info.getExtraInfo());
                    }
                    scan();
                    AccessPoint ap = WifiHelper.getConnectedAccessPoint();
                    if (ap != null) {
                        layout.showConnectInfo(ap.getSignalLevel(), ap.isLocked(), ap.getSsid(),
                                ResourceStrings.getString(R.string.obtaining_ip_addr));
                    }
                }
            }

            @Override
            public void onOnline(Intent intent, Intent networkIntent) {
                // The SSID is refreshed before scan so the rebuilt list marks the current network
                // as CONNECTED. The header then reads the access point recorded by that rebuild.
                WifiHelper.setConnectedSsid(DataSizeFormatter.getCurrentSsid(WifiHelper
                        .getContext()));
                scan();
                AccessPoint ap = WifiHelper.getConnectedAccessPoint();
                if (ap != null) {
                    layout.showConnected(ap);
                }
            }

            @Override
            public void onOffline(Intent intent, Intent networkIntent) {
                WifiHelper.setConnectedSsid(DataSizeFormatter.getCurrentSsid(WifiHelper
                        .getContext()));
                scan();
                AccessPoint ap = WifiHelper.getConnectedAccessPoint();
                if (ap != null) {
                    // Shows the network as connected but without internet, and raises the error
                    // hint below it.
                    layout.showUnavailable(ap);
                }
            }

            @Override
            public void onOnlineChecking(Intent intent, Intent networkIntent) {
                WifiHelper.setConnectedSsid(DataSizeFormatter.getCurrentSsid(WifiHelper
                        .getContext()));
                scan();
                AccessPoint ap = WifiHelper.getConnectedAccessPoint();
                if (ap != null) {
                    layout.showConnecting(ap);
                }
            }

            @Override
            public void onDisconnecting(Intent intent, Intent networkIntent) {
                scan();
            }

            @Override
            public void onDisconnected(Intent intent, Intent networkIntent) {
                // Both connection records are cleared and the header is hidden before the rescan,
                // so no entry stays marked as connected.
                WifiHelper.setConnectedSsid(null);
                WifiHelper.setConnectedAccessPoint(null);
                layout.hideConnectLayout();
                scan();
            }

            @Override
            public void onConnectFailed(Intent intent, Intent networkIntent) {
            }

            @Override
            public void onPasswordError(Intent intent, Intent networkIntent) {
            }

            @Override
            public void onRssiChanged(Intent intent, Intent networkIntent) {
            }
        };

        // The manager is initialised with the application context before the listener is added.
        WiFiManager.getInstance().init(layout.getContext().getApplicationContext());
        WiFiManager.getInstance().addListener(stateListener);
    }
}

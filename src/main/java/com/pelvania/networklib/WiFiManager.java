/*
 * Turns the system's Wi-Fi broadcasts into one WiFiState plus listener events. The receiver either
 * sends a broadcast through change, which stores the new state and the current BSSID's record, or
 * straight to dispatch, which fans an event code out to every listener. A CONNECTED network never
 * becomes ONLINE directly: checkOnline sets ONLINE_CHECKING, asks the check URL on ThreadPool and
 * posts the answer back to the main thread. init must run before anything else, and
 * getWifiState(Context) calls it for the caller.
 */
package com.pelvania.networklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pelvania.utils.ThreadPool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the system's Wi-Fi broadcasts, keeps the current WiFiState and tells its listeners.
 * Once a network is connected it checks whether the internet answers, and remembers the result
 * for that network's BSSID.
 */
public class WiFiManager {

    /**
     * Matched by the receiver like the WifiManager actions and dispatched as CONFIGURED_NETWORKS.
     */
    private static final String CONFIGURED_NETWORKS_CHANGED_ACTION =
            "android.net.wifi.CONFIGURED_NETWORKS_CHANGE";
    /**
     * answers 204 with an empty body when the internet is reachable
     */
    private static final String ONLINE_CHECK_URL = "http://clients3.google.com/generate_204";

    /**
     * Event codes that dispatch turns into listener calls. They are kept apart from WiFiState
     * because some events, such as RSSI or PASSWORD_ERROR, change no state, and DISCONNECTED is
     * reported while the state becomes ENABLED.
     */
    private static final int WIFI_DISABLED = 0, WIFI_DISABLING = 1, WIFI_ENABLED = 2,
            WIFI_ENABLING = 3, CONNECTING = 4, AUTHENTICATING = 5, OBTAINING_IP = 6,
            ONLINE_CHECKING = 7, ONLINE = 8, OFFLINE = 9, DISCONNECTING = 10, DISCONNECTED = 11,
            CONNECT_FAILED = 12, PASSWORD_ERROR = 13, NETWORK_STATE = 14, SUPPLICANT_STATE = 15,
            SCAN_RESULTS = 16, RSSI = 17, CONFIGURED_NETWORKS = 18;

    private static WiFiManager instance;

    private Context context;
    /**
     * Starts as DISABLED; init replaces it with the radio's real state before the receiver is
     * registered.
     */
    private WiFiState state = WiFiState.DISABLED;
    /**
     * The last NETWORK_STATE_CHANGED broadcast, handed to every listener as networkIntent; null
     * until the first one arrives.
     */
    private Intent networkIntent;
    /**
     * The last state change recorded for each BSSID; init clears it when it moves to another
     * application.
     */
    private Map<String, WiFiState> bssidStates = new HashMap<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch; the loop walks a
     * snapshot.
     */
    private List<WiFiStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Runs on the main thread. Radio and connection broadcasts go through change, the others only
     * dispatch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // An absent or unknown extra falls into default, so the state is left as it is and
                // nothing is dispatched.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        change(WiFiState.DISABLED, WIFI_DISABLED, intent);
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        change(WiFiState.DISABLING, WIFI_DISABLING, intent);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        change(WiFiState.ENABLED, WIFI_ENABLED, intent);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        change(WiFiState.ENABLING, WIFI_ENABLING, intent);
                        break;
                    default:
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // Stored before dispatching, so listeners of this very broadcast already see it as
                // networkIntent.
                networkIntent = intent;
                dispatch(NETWORK_STATE, intent);
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // NETWORK_STATE goes out first, then the event for the detailed state, if
                    // there is one.
                    onNetworkState(info.getDetailedState(), intent);
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                dispatch(SUPPLICANT_STATE, intent);
                // A missing error extra reads as 0, so only an explicit authentication error adds
                // PASSWORD_ERROR after SUPPLICANT_STATE.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0)
                        == WifiManager.ERROR_AUTHENTICATING) {
                    dispatch(PASSWORD_ERROR, intent);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                dispatch(SCAN_RESULTS, intent);
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                dispatch(RSSI, intent);
            } else if (CONFIGURED_NETWORKS_CHANGED_ACTION.equals(action)) {
                dispatch(CONFIGURED_NETWORKS, intent);
            }
        }
    };

    private WiFiManager() {
    }

    public synchronized static WiFiManager getInstance() {
        if (null == instance) {
            instance = new WiFiManager();
        }
        return instance;
    }

    /**
     * Starts listening on the application context; later calls with the same application do
     * nothing. The listeners belong to the application they were added under.
     */
    public synchronized void init(Context ctx) {
        // Comparing application contexts makes repeated calls from any part of the same app return
        // here. A different application context, including the first call, resets the listeners
        // and BSSID records.
        Context appContext = ctx.getApplicationContext();
        if (appContext == context) {
            return;
        }
        listeners.clear();
        bssidStates.clear();
        context = appContext;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The radio's state is read directly because no broadcast has arrived yet.
        state = wifiManager.isWifiEnabled() ? WiFiState.ENABLED : WiFiState.DISABLED;
        WifiInfo info = wifiManager.getConnectionInfo();
        // A network id of -1 means nothing is connected. When a network is connected, the check
        // starts with a null intent, since no broadcast caused it, and listeners added after this
        // call miss its ONLINE_CHECKING event.
        if (state == WiFiState.ENABLED && info != null && info.getNetworkId() != -1) {
            checkOnline(null);
        }

        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(CONFIGURED_NETWORKS_CHANGED_ACTION);
        // Registered on the application context after the initial read, so later broadcasts update
        // that state.
        context.registerReceiver(receiver, filter);
    }

    public void addListener(WiFiStateListener listener) {
        // Duplicates are kept, so a listener added twice is called twice, and removeListener drops
        // one copy at a time.
        listeners.add(listener);
    }

    public void removeListener(WiFiStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The current state; the first call starts the manager on the context's application.
     */
    public WiFiState getWifiState(Context context) {
        // init returns at once after the first call with the same application, so this is cheap to
        // call repeatedly.
        init(context);
        return state;
    }

    /**
     * The last state seen while connected to that BSSID, null for a network not seen.
     */
    public WiFiState getWifiState(String bssid) {
        return bssidStates.get(bssid);
    }

    private void onNetworkState(NetworkInfo.DetailedState detailedState, Intent intent) {
        switch (detailedState) {
            case SCANNING:
            // Scanning and connecting both report CONNECTING.
            case CONNECTING:
                change(WiFiState.CONNECTING, CONNECTING, intent);
                break;
            case AUTHENTICATING:
                change(WiFiState.AUTHENTICATING, AUTHENTICATING, intent);
                break;
            case OBTAINING_IPADDR:
                change(WiFiState.OBTAINIPING, OBTAINING_IP, intent);
                break;
            case CONNECTED:
                // CONNECTED sets no state of its own; it goes straight to the online check.
                checkOnline(intent);
                break;
            case DISCONNECTING:
                change(WiFiState.DISCONNECTING, DISCONNECTING, intent);
                break;
            case DISCONNECTED:
                // a disconnect while the radio goes off keeps the radio's state
                if (state != WiFiState.DISABLED && state != WiFiState.DISABLING) {
                    // WiFiState has no disconnected value, so the state drops back to ENABLED
                    // while listeners get the DISCONNECTED event; during DISABLED or DISABLING
                    // nothing is dispatched at all.
                    change(WiFiState.ENABLED, DISCONNECTED, intent);
                }
                break;
            case FAILED:
                // A failed connection only notifies; the state stays where the attempt left it,
                // for example AUTHENTICATING.
                dispatch(CONNECT_FAILED, intent);
                break;
            default:
                break;
        }
    }

    /**
     * ONLINE_CHECKING at once, then ONLINE or OFFLINE when the check URL has answered, unless the
     * state moved on meanwhile.
     */
    private void checkOnline(final Intent intent) {
        // Set and dispatched before the request starts, so the posted answer can tell whether
        // anything changed meanwhile.
        change(WiFiState.ONLINE_CHECKING, ONLINE_CHECKING, intent);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean online = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ONLINE_CHECK_URL)
                            .openConnection();
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    // Caches are off, and each timeout is 5 s, so a dead network gives up after
                    // about 5 s to connect plus 5 s to read. Only a 204 counts as online, so any
                    // other status, or an exception, ends as OFFLINE.
                    online = conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
                    conn.disconnect();
                } catch (Exception e) {
                    // no answer: offline
                }
                final boolean result = online;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, the check starts, the network drops and DISCONNECTED sets
                        // ENABLED; the late answer then finds another state and is dropped.
                        if (state == WiFiState.ONLINE_CHECKING) {
                            change(result ? WiFiState.ONLINE : WiFiState.OFFLINE,
                                    result ? ONLINE : OFFLINE, intent);
                        }
                    }
                });
            }
        });
    }

    private void change(WiFiState newState, int event, Intent intent) {
        state = newState;
        // The BSSID is read at the moment of the change; with no connection info, nothing is
        // recorded.
        String bssid = currentBssid();
        if (bssid != null) {
            bssidStates.put(bssid, newState);
        }
        dispatch(event, intent);
    }

    private String currentBssid() {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
        return info != null ? info.getBSSID() : null;
    }

    /**
     * Each listener gets the event's intent, which is null for the check started by init, plus the
     * stored networkIntent; codes with no case are ignored.
     */
    private void dispatch(int event, Intent intent) {
        for (WiFiStateListener listener : listeners) {
            switch (event) {
                case WIFI_DISABLED:
                    listener.onWifiDisabled(intent, networkIntent);
                    break;
                case WIFI_DISABLING:
                    listener.onWifiDisabling(intent, networkIntent);
                    break;
                case WIFI_ENABLED:
                    listener.onWifiEnabled(intent, networkIntent);
                    break;
                case WIFI_ENABLING:
                    listener.onEnabling(intent, networkIntent);
                    break;
                case CONNECTING:
                    listener.onConnecting(intent, networkIntent);
                    break;
                case AUTHENTICATING:
                    listener.onAuthenticating(intent, networkIntent);
                    break;
                case OBTAINING_IP:
                    listener.onObtainingIp(intent, networkIntent);
                    break;
                case ONLINE_CHECKING:
                    listener.onOnlineChecking(intent, networkIntent);
                    break;
                case ONLINE:
                    listener.onOnline(intent, networkIntent);
                    break;
                case OFFLINE:
                    listener.onOffline(intent, networkIntent);
                    break;
                case DISCONNECTING:
                    listener.onDisconnecting(intent, networkIntent);
                    break;
                case DISCONNECTED:
                    listener.onDisconnected(intent, networkIntent);
                    break;
                case CONNECT_FAILED:
                    listener.onConnectFailed(intent, networkIntent);
                    break;
                case PASSWORD_ERROR:
                    listener.onPasswordError(intent, networkIntent);
                    break;
                case NETWORK_STATE:
                    listener.onNetworkStateChanged(intent, networkIntent);
                    break;
                case SUPPLICANT_STATE:
                    listener.onSupplicantStateChanged(intent, networkIntent);
                    break;
                case SCAN_RESULTS:
                    listener.onScanResultsAvailable(intent, networkIntent);
                    break;
                case RSSI:
                    listener.onRssiChanged(intent, networkIntent);
                    break;
                case CONFIGURED_NETWORKS:
                    listener.onConfiguredNetworksChanged(intent, networkIntent);
                    break;
                default:
                    break;
            }
        }
    }
}

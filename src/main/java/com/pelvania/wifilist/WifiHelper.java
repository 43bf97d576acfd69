/*
 * Gives the Wi-Fi list its system WifiManager and keeps two static values: the connected SSID and
 * the connected access point, which ConnectResultCallback sets on success. connect adds the access
 * point's configuration or updates its saved one, enables it, and then waits on the WiFiManager
 * singleton's broadcasts for the outcome. The callback is called exactly once per listener,
 * because the listener removes itself before it reports. A system refusal is reported at once,
 * with no listener added.
 */
package com.pelvania.wifilist;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.pelvania.networklib.WiFiConnectResult;
import com.pelvania.networklib.WiFiManager;
import com.pelvania.networklib.WiFiStateAdapter;
import com.pelvania.networklib.util.ApSecurityType;
import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.networklib.util.SsidNormalizer;
import com.pelvania.utils.AppContextHolder;

/**
 * The Wi-Fi list's view of the device: the system manager, the connection that the list shows,
 * and connecting to an access point.
 */
public class WifiHelper {

    /**
     * Static and shared by every caller; the SSID and the access point are set separately, so
     * nothing keeps them matching.
     */
    private static String connectedSsid;
    private static AccessPoint connectedAccessPoint;

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static WifiManager getWifiManager() {
        // Asked through the application context, so the manager is not tied to the life of any
        // activity.
        return (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    public static String getConnectedSsid() {
        return connectedSsid;
    }

    /**
     * Kept without the quotes that Android puts round an SSID.
     */
    public static void setConnectedSsid(String ssid) {
        // The normalized form is stored, so getConnectedSsid returns the SSID without the quotes.
        connectedSsid = SsidNormalizer.normalize(ssid);
    }

    public static AccessPoint getConnectedAccessPoint() {
        return connectedAccessPoint;
    }

    public static void setConnectedAccessPoint(AccessPoint accessPoint) {
        connectedAccessPoint = accessPoint;
    }

    /**
     * Adds the access point's configuration, or updates its saved one, with its password, and
     * enables it. The callback gets SUCCESS once the network is connected, FAILED on a wrong
     * password, a failed connection or a configuration that the system refused.
     */
    public static void connect(final ConnectResultCallback callback, AccessPoint ap) {
        WifiManager wifiManager = getWifiManager();
        // A saved configuration is edited in place; only an unsaved network gets a new one whose
        // SSID is wrapped in quotes, as WifiConfiguration expects for a plain-text SSID.
        WifiConfiguration configuration = ap.getConfiguration();
        if (configuration == null) {
            configuration = new WifiConfiguration();
            configuration.SSID = "\"" + ap.getSsid() + "\"";
        }
        String password = ap.getPassword();
        // The type comes from the scan result's capabilities string, so ap must carry a scan
        // result, or this line throws.
        boolean wep = DataSizeFormatter.getSecurityType(ap.getScanResult().capabilities)
                == ApSecurityType.WEP;
        // Open networks and WEP both use KeyMgmt.NONE; for WEP the key travels in wepKeys rather
        // than through key management.
        if (!ap.isLocked() || wep) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // For example, a WEP password abc becomes wepKeys[0] = "abc" with the quotes, and key slot
        // 0 is used for sending; any other secured type puts the quoted password in preSharedKey.
        // A null password sets no key at all.
        if (password != null && wep) {
            configuration.wepKeys[0] = "\"" + password + "\"";
            configuration.wepTxKeyIndex = 0;
        } else if (password != null) {
            configuration.preSharedKey = "\"" + password + "\"";
        }
        // The branch follows whether a saved configuration existed: update keeps its network id,
        // add creates a new one. Both return -1 when the system refuses.
        int networkId = ap.getConfiguration() != null ? wifiManager.updateNetwork(configuration)
                : wifiManager.addNetwork(configuration);
        // Passing true to enableNetwork turns the other networks off, so the device tries this
        // one; a false result counts as failure like -1.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            callback.onResult(new WiFiConnectResult(WiFiConnectResult.Result.FAILED));
            return;
        }
        // Registered only after enabling succeeds, so each attempt adds one listener and the
        // result arrives through WiFiManager's broadcasts later on.
        WiFiManager.getInstance().addListener(new WiFiStateAdapter() {
            @Override
            public void onOnline(Intent intent, Intent networkIntent) {
                done(WiFiConnectResult.Result.SUCCESS);
            }

            @Override
            public void onOffline(Intent intent, Intent networkIntent) {
                done(WiFiConnectResult.Result.SUCCESS);
            }

            @Override
            public void onPasswordError(Intent intent, Intent networkIntent) {
                done(WiFiConnectResult.Result.FAILED);
            }

            @Override
            public void onConnectFailed(Intent intent, Intent networkIntent) {
                done(WiFiConnectResult.Result.FAILED);
            }

            // Removing itself first stops a later broadcast from calling the callback a second
            // time for the same attempt.
            private void done(WiFiConnectResult.Result result) {
                WiFiManager.getInstance().removeListener(this);
                callback.onResult(new WiFiConnectResult(result));
            }
        });
    }
}

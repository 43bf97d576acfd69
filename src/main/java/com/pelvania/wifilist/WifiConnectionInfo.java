/*
 * Reads the BSSID of the current Wi-Fi connection from the system WifiManager that WifiHelper
 * provides, and returns null when there is no connection info.
 */
package com.pelvania.wifilist;

import android.net.wifi.WifiInfo;

public class WifiConnectionInfo {

    /**
     * The BSSID of the current connection, null when there is none.
     */
    public static String getCurrentBssid() {
        WifiInfo info = WifiHelper.getWifiManager().getConnectionInfo();
        return info != null ? info.getBSSID() : null;
    }
}

/*
 * Static helpers. format scales a bit rate from b up to Gb, and the Wi-Fi helpers all go through
 * the application's WifiManager. getSecurityType matches fixed substrings of a scan result's
 * capabilities text.
 */
package com.pelvania.networklib.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

/**
 * Formats bit rates, and reads and changes the Wi-Fi settings of the device.
 */
public class DataSizeFormatter {

    private static final String[] UNITS = {"b", "Kb", "Mb", "Gb"};

    /**
     * A bit rate with its unit in bits, steps of 1000: 800 gives "800 b", 1500000 gives "1.50 Mb".
     */
    public static String format(double bits) {
        int unit = 0;
        // Stops at the last unit, so 2,500,000,000,000 becomes "2500.00 Gb".
        while (bits >= 1000 && unit < UNITS.length - 1) {
            bits /= 1000;
            unit++;
        }
        // Plain bits get no decimals, so 999.6 stays in b and rounds to "1000 b" instead of
        // becoming Kb.
        return String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.2f %s", bits, UNITS[unit]);
    }

    private static WifiManager wifiManager(Context context) {
        // Every Wi-Fi helper here goes through the application context, whatever context the
        // caller passes.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    public static boolean enableWifi(Context context) {
        return wifiManager(context).setWifiEnabled(true);
    }

    public static boolean disableWifi(Context context) {
        return wifiManager(context).setWifiEnabled(false);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network location is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The SSID of the current connection without its quotes, null when there is none.
     */
    public static String getCurrentSsid(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        return info != null ? SsidNormalizer.normalize(info.getSSID()) : null;
    }

    /**
     * Removes every saved configuration of that SSID.
     */
    public static void forgetNetwork(Context context, String ssid) {
        WifiManager wifiManager = wifiManager(context);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        // A null list skips both the removal and saveConfiguration.
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                // The comparison is made after normalizing, so the caller passes the SSID without
                // quotes, as getCurrentSsid returns it.
                if (SsidNormalizer.normalize(configuration.SSID).equals(ssid)) {
                    wifiManager.removeNetwork(configuration.networkId);
                }
            }
            // Runs once, after all removals.
            wifiManager.saveConfiguration();
        }
    }

    /**
     * The security kind for a row's text, "WPA2" for "[WPA2-PSK-CCMP][ESS]".
     */
    public static String formatCapabilities(String capabilities) {
        return getSecurityType(capabilities).name();
    }

    public static ApSecurityType getSecurityType(String capabilities) {
        if (capabilities == null) {
            return ApSecurityType.NONE;
        } else if (capabilities.contains("WEP")) {
            return ApSecurityType.WEP;
        } else if (capabilities.contains("EAP")) {
            return ApSecurityType.EAP;
        } else if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return ApSecurityType.WPA2;
        } else if (capabilities.contains("WPA")) {
            return ApSecurityType.WPA;
        }
        return ApSecurityType.NONE;
    }
}

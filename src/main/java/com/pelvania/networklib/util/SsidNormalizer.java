/*
 * Strips one pair of surrounding double quotes from an SSID; any other value passes through
 * unchanged.
 */
package com.pelvania.networklib.util;

public class SsidNormalizer {

    /**
     * Drops the quotes that Android puts round an SSID: "\"Home\"" gives "Home". Null stays null.
     */
    public static String normalize(String ssid) {
        // Requiring a length over 1 keeps a lone quote, which both starts and ends the string,
        // from being cut down to nothing.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}

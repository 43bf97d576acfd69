/*
 * Turns raw Wi-Fi scan results into a sorted list of AccessPoint objects for display.
 * setScanResults stores the scan, keeping one result per SSID, and getAccessPoints later builds an
 * AccessPoint for each stored result. Each access point is matched against the connected SSIDs
 * held by WifiHelper and against the device's saved configurations, and gets a status and lock
 * flag. The list is then ordered by sort. Callers are expected to call setScanResults before
 * getAccessPoints, because clear() or an unset scan makes getAccessPoints return null.
 */
package com.pelvania.wifilist;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.pelvania.networklib.util.ApSecurityType;
import com.pelvania.networklib.util.DataSizeFormatter;
import com.pelvania.networklib.util.SsidNormalizer;
import com.pelvania.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccessPointList {

    /**
     * Holds the collection last passed to setScanResults, already trimmed to one entry per raw
     * SSID. It stays null before the first set and after clear().
     */
    private Collection<ScanResult> scanResults;

    public void setScanResults(Collection<ScanResult> scanResults) {
        if (scanResults != null) {
            // de-duplicate by ssid, keeping the strongest signal
            Map<String, ScanResult> map = new HashMap<>();
            List<ScanResult> removed = new ArrayList<>();
            for (ScanResult r : scanResults) {
                ScanResult old = map.put(r.SSID, r);
                if (old != null) {
                    // When the SSID was already present, the weaker of the two results is queued
                    // for removal and the stronger stays in the map. For example, with "A" at -70
                    // then "A" at -50, -70 > -50 is false, so the -70 entry is removed. With -50
                    // then -70, the condition is true, the older -50 entry is put back, and put
                    // returns the -70 entry, which is removed.
                    removed.add(old.level > r.level ? map.put(r.SSID, old) : old);
                }
            }
            // The caller's collection is edited in place and the same reference is stored below,
            // so the caller sees the trimmed contents too.
            scanResults.removeAll(removed);
        }
        this.scanResults = scanResults;
    }

    public void clear() {
        scanResults = null;
    }

    public List<AccessPoint> getAccessPoints() {

        // Stays null when no scan is stored, and the null is returned without sorting.
        List<AccessPoint> result = null;
        if (scanResults != null) {
            try {
                result = new ArrayList<>(scanResults.size());
                List<WifiConfiguration> configurations = WifiHelper.getWifiManager()
                        .getConfiguredNetworks();

                if (!CollectionUtils.isEmpty(configurations)) {
                    // drop every configuration whose ssid occurs more than once
                    Map<String, WifiConfiguration> map = new HashMap<>();
                    Set<WifiConfiguration> removed = new HashSet<>();
                    for (WifiConfiguration r : configurations) {
                        // With three saved configurations named "X", the second put queues the
                        // first and second, and the third queues the second again (the set absorbs
                        // it) and the third. All three go, so that SSID matches no saved
                        // configuration below.
                        WifiConfiguration old = map.put(r.SSID, r);
                        if (old != null) {
                            removed.add(old);
                            removed.add(r);
                        }
                    }
                    configurations.removeAll(removed);
                }

                String connectingSsid = WifiHelper.getConnectedSsid();
                for (ScanResult scanResult : scanResults) {
                    final AccessPoint ap = new AccessPoint(scanResult);
                    if (DataSizeFormatter.getSecurityType(scanResult.capabilities) == ApSecurityType
                            .NONE) {
                        ap.setStatus(AccessPoint.AP_STATUS.FREE);
                        ap.setLocked(false);
                    } else {
                        ap.setLocked(true);
                    }
                    // The connected access point is read again for each scan result, so a match
                    // stored with setConnectedAccessPoint in an earlier iteration is what later
                    // results are compared against.
                    String connectedApSsid = WifiHelper.getConnectedAccessPoint() != null ?
                            WifiHelper.getConnectedAccessPoint().getSsid() : null;
                    String ssid = SsidNormalizer.normalize(scanResult.SSID);
                    // Only an SSID equal to the connected one is marked, so a connected "Home"
                    // leaves "Home_5G" alone. Each match is added as CONNECTED.
                    if (!TextUtils.isEmpty(connectingSsid) && ssid.equals(connectingSsid)
                            || !TextUtils.isEmpty(connectedApSsid) && !connectingSsid.equals
                            (connectedApSsid) && ssid.equals(connectedApSsid)) {
                        ap.setStatus(AccessPoint.AP_STATUS.CONNECTED);
                        result.add(ap);
                        WifiHelper.setConnectedAccessPoint(ap);
                    } else if (applySavedConfig(scanResult, configurations, ap)) {
                        ap.setStatus(AccessPoint.AP_STATUS.LOCAL_CONFIG);
                        result.add(ap);
                    } else {
                        // Each access point leaves this loop with a status. It is CONNECTED or
                        // LOCAL_CONFIG from the branches above, FREE from the open check, or
                        // NEED_PASSWORD here. The comparator and the controller's connect logic
                        // rely on that.
                        if (ap.isLocked()) {
                            ap.setStatus(AccessPoint.AP_STATUS.NEED_PASSWORD);
                        }
                        result.add(ap);
                    }
                }
            } catch (Throwable ignored) {
            }
            sort(result);
        }

        return result;
    }

    public void sort(List<AccessPoint> accessPoints) {
        if (!CollectionUtils.isEmpty(accessPoints)) {
            // CONNECTED entries always come first. Entries with the same status are ordered by
            // descending priority, and only entries with different statuses, neither connected,
            // fall through to AccessPoint's own compareTo.
            Collections.sort(accessPoints, new Comparator<AccessPoint>() {
                @Override
                public int compare(AccessPoint object, AccessPoint other) {
                    return compareAccessPoints(object, other);
                }

                public int compareAccessPoints(AccessPoint first, AccessPoint second) {

                    if (AccessPoint.AP_STATUS.CONNECTED.equals(first.getStatus())
                            && !AccessPoint
                            .AP_STATUS.CONNECTED.equals(second.getStatus())) {
                        return -1;
                    } else if (AccessPoint.AP_STATUS.CONNECTED.equals(second.getStatus())
                            && !AccessPoint.AP_STATUS.CONNECTED.equals(first.getStatus())) {
                        return 1;
                    } else {
                        // For two LOCAL_CONFIG entries with priorities 3 and 1, this returns -1,
                        // so priority 3 is listed first. The three priority branches cover every
                        // pair of ints, so equal statuses never reach compareTo.
                        if (first.getStatus().equals(second.getStatus())) {
                            if (first.getPriority() > second.getPriority()) {
                                return -1;
                            } else if (first.getPriority() == second.getPriority()) {
                                return 0;
                            } else if (first.getPriority() < second.getPriority()) {
                                return 1;
                            }
                        }
                    }

                    return first.compareTo(second);
                }
            });
        }
    }

    private boolean applySavedConfig(final ScanResult scanResult, final List<WifiConfiguration>
            configs, final AccessPoint ap) {

        if (scanResult == null) {
            return false;
        }

        if (!CollectionUtils.isEmpty(configs)) {
            // The first configuration in list order whose normalized SSID equals the normalized
            // scan SSID wins. Its configuration is attached to the access point, which is then
            // marked LOCAL_CONFIG by the caller.
            for (WifiConfiguration configuration : configs) {
                final String wifissid = SsidNormalizer.normalize(configuration.SSID);
                final String scanned = SsidNormalizer.normalize(scanResult.SSID);
                if (configuration != null && wifissid.equals(scanned)) {
                    ap.setConfiguration(configuration);
                    return true;
                }
            }
        }
        return false;
    }
}

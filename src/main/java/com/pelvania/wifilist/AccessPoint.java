package com.pelvania.wifilist;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.pelvania.networklib.util.SsidNormalizer;

public class AccessPoint implements Cloneable, Comparable<AccessPoint> {
    private ScanResult scanResult;
    private AP_STATUS status;
    private boolean locked;
    private WifiConfiguration configuration;
    private String password;

    public AccessPoint(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public AP_STATUS getStatus() {
        return status;
    }

    public void setStatus(AP_STATUS status) {
        this.status = status;
    }

    public String getSsid() {
        return SsidNormalizer.normalize(scanResult.SSID);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public WifiConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(WifiConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The saved configuration's priority, 0 for a network that is not saved.
     */
    public int getPriority() {
        return configuration != null ? configuration.priority : 0;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Signal bars from 0 to 4, the levels of the signal level-list drawables.
     */
    public int getSignalLevel() {
        return WifiManager.calculateSignalLevel(scanResult.level, 5);
    }

    @Override
    public int compareTo(AccessPoint ap) {
        return this.compareLevel(ap);
    }

    /**
     * Equal signal levels count as equal, even for different networks.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AccessPoint)) {
            return false;
        }
        AccessPoint ap = (AccessPoint) obj;
        return this.compareLevel(ap) == 0;
    }

    /**
     * Sorts stronger signal first: this at -50 and other at -70 gives -70 - (-50) = -20. A null
     * other gives 1. A row without a status comes before one with a status, and two rows without
     * one compare by signal.
     */
    public int compareLevel(AccessPoint ap) {
        if (ap == null) {
            return 1;
        }
        if (this.status == null && ap.status != null) {
            return -1;
        }
        if (this.status != null && ap.status == null) {
            return 1;
        }
        return ap.scanResult.level - this.scanResult.level;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // 定义每个AP的状态：CONNECTED表示已连接，FREE表示免费AP，
    // NEED_PASSWORD表示加密的需要输入密码来连接的AP
    public enum AP_STATUS {
        CONNECTED,
        FREE,
        NEED_PASSWORD,
        LOCAL_CONFIG
    }

}

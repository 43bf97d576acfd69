package com.pelvania.speed.mvp.model;

import android.net.wifi.ScanResult;

public class AccessPoint implements Cloneable, Comparable {
    private ScanResult scanResult;
    private AP_STATUS status;

    @Override
    public int compareTo(Object obj) {
        AccessPoint ap = (AccessPoint) obj;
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
     * other gives 1, and a null status always gives -1.
     */
    public int compareLevel(AccessPoint ap) {
        if (ap == null) {
            return 1;
        }
        if (this.status == null) {
            return -1;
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

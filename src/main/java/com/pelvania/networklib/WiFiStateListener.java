/*
 * WiFiManager calls one of these per event, in the order the events happen. Implementers must
 * provide the thirteen abstract methods, or extend WiFiStateAdapter.
 */
package com.pelvania.networklib;

import android.content.Intent;

/**
 * Callbacks of WiFiManager, called on the main thread. intent is the broadcast that caused the
 * call and networkIntent the last network state broadcast; either may be null.
 */
public interface WiFiStateListener {

    void onWifiDisabled(Intent intent, Intent networkIntent);

    void onWifiDisabling(Intent intent, Intent networkIntent);

    void onWifiEnabled(Intent intent, Intent networkIntent);

    void onDisconnected(Intent intent, Intent networkIntent);

    void onConnecting(Intent intent, Intent networkIntent);

    void onOnline(Intent intent, Intent networkIntent);

    void onOffline(Intent intent, Intent networkIntent);

    void onOnlineChecking(Intent intent, Intent networkIntent);

    void onScanResultsAvailable(Intent intent, Intent networkIntent);

    void onRssiChanged(Intent intent, Intent networkIntent);

    void onNetworkStateChanged(Intent intent, Intent networkIntent);

    void onSupplicantStateChanged(Intent intent, Intent networkIntent);

    void onConfiguredNetworksChanged(Intent intent, Intent networkIntent);

    /**
     * Empty by default, so an implementer need not override it; this one and the five below it
     * reach only the implementers that do.
     */
    default void onEnabling(Intent intent, Intent networkIntent) {
    }

    default void onAuthenticating(Intent intent, Intent networkIntent) {
    }

    default void onObtainingIp(Intent intent, Intent networkIntent) {
    }

    default void onDisconnecting(Intent intent, Intent networkIntent) {
    }

    /**
     * Follows a FAILED network state; WiFiManager's state does not change with it.
     */
    default void onConnectFailed(Intent intent, Intent networkIntent) {
    }

    /**
     * Comes right after onSupplicantStateChanged for the same broadcast, when that broadcast
     * carries an authentication error.
     */
    default void onPasswordError(Intent intent, Intent networkIntent) {
    }
}

/*
 * Stub base for listeners: the thirteen callbacks that WiFiStateListener leaves abstract are empty
 * here, and the six with default bodies are inherited as they are.
 */
package com.pelvania.networklib;

import android.content.Intent;

/**
 * A WiFiStateListener with empty bodies, for listeners that want only a few callbacks.
 */
public abstract class WiFiStateAdapter implements WiFiStateListener {

    @Override
    public void onWifiDisabled(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onWifiDisabling(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onWifiEnabled(Intent intent, Intent networkIntent) {
    }

    /**
     * Called while WiFiManager's state itself goes back to ENABLED.
     */
    @Override
    public void onDisconnected(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onConnecting(Intent intent, Intent networkIntent) {
    }

    /**
     * Reached only after the check URL answered 204.
     */
    @Override
    public void onOnline(Intent intent, Intent networkIntent) {
    }

    /**
     * Also reached when the check times out or fails with an exception.
     */
    @Override
    public void onOffline(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onOnlineChecking(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onScanResultsAvailable(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onRssiChanged(Intent intent, Intent networkIntent) {
    }

    /**
     * Comes before the state-specific callback of the same broadcast.
     */
    @Override
    public void onNetworkStateChanged(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onSupplicantStateChanged(Intent intent, Intent networkIntent) {
    }

    @Override
    public void onConfiguredNetworksChanged(Intent intent, Intent networkIntent) {
    }
}

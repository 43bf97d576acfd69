/*
 * WiFiManager has no disconnected or failed state: after a disconnect it goes back to ENABLED.
 */
package com.pelvania.networklib;

/**
 * States of the Wi-Fi radio and of its connection, as WiFiManager reports them.
 */
public enum WiFiState {
    DISABLED,
    DISABLING,
    ENABLED,
    ENABLING,
    CONNECTING,
    AUTHENTICATING,
    OBTAINIPING,
    ONLINE_CHECKING,
    ONLINE,
    OFFLINE,
    DISCONNECTING
}

/*
 * Turns a connection result into the list's connected access point: on success it records the
 * access point it was built with in WifiHelper, so the list can show it as connected.
 */
package com.pelvania.wifilist;

import com.pelvania.networklib.WiFiConnectResult;

/**
 * Told the result of connecting to an access point; a success makes it the connected one.
 */
public class ConnectResultCallback implements ResultCallback<WiFiConnectResult> {

    private AccessPoint accessPoint;

    public ConnectResultCallback(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    @Override
    public void onResult(WiFiConnectResult result) {
        // A null access point, a null result or any result other than SUCCESS leaves the recorded
        // access point as it was.
        if (accessPoint != null && result != null
                && WiFiConnectResult.Result.SUCCESS.equals(result.getResult())) {
            WifiHelper.setConnectedAccessPoint(accessPoint);
        }
    }
}

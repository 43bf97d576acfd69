/*
 * Builds and shows an alert that explains why location is needed, with one button that leaves for
 * the system's location settings and one that only closes the dialog.
 */
package com.pelvania.wifilist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Tells that scans need location turned on, and opens its settings.
 */
public class LocationSettingsDialog {

    /**
     * Serves both as the dialog's context and as the activity that starts the settings screen.
     */
    private Activity activity;

    public LocationSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_off_hint)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts a new activity and leaves this one running, so after the user
                        // returns nothing here checks whether location was turned on.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

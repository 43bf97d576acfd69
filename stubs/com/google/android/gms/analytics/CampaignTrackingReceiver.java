// Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics is not served
// here): the referrer goes to the log.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is stored for later hits, unlike the library.
        Log.i("CampaignTracking", "referrer " + intent.getStringExtra("referrer"));
    }
}

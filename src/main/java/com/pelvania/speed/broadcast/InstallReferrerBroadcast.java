/*
 * Handles the install referrer broadcast: first it hands the intent to the analytics campaign
 * receiver, then it decodes the referrer and logs each utm_source value as an analytics event.
 */
package com.pelvania.speed.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pelvania.speed.manager.AnalyticsLogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallReferrerBroadcast extends BroadcastReceiver {

  private Map<String, Object> referrerParams = new HashMap<>();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Forwarding happens before parsing, so campaign tracking still receives the intent if parsing
    // below fails.
    new CampaignTrackingReceiver().onReceive(context, intent);

    try {
      // A missing referrer extra makes decode throw, which the empty catch absorbs, so nothing is
      // logged.
      String referrer = URLDecoder.decode(intent.getStringExtra("referrer"), "utf-8");
      if (!TextUtils.isEmpty(referrer) && referrer.contains("=") &&
              referrer.contains("utm_source")) {
        // For "utm_source=abc&utm_medium=x", only the first pair matches and "abc" is logged as
        // the event name.
        String[] array = referrer.split("&");
        for (String s : array) {
          if (s.contains("=") && s.contains("utm_source")) {
            // With more than one "=", only the text between the first and second is logged, so
            // "utm_source=a=b" logs "a".
            String[] kv = s.split("=");
            if (kv.length > 1)
              AnalyticsLogger.getInstance()
                      .logEvent(kv[1]);
          }
        }
      }

    } catch (Exception e) {

    }
  }

}

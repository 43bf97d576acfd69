/*
 * Sends analytics events off the caller's thread, to both the application's analytics object and a
 * Google Analytics Tracker. logEvent and logEventWithParams put the action and an optional string
 * map into a Message. ensureLogThread makes sure a live HandlerThread and its Handler exist, and
 * handleMessage unpacks each Bundle and calls sendEvent. Callers return immediately, and events
 * are sent in queue order on the log thread. Send failures are caught and printed, so an event can
 * be lost without the caller knowing.
 */
package com.pelvania.speed.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelvania.speed.application.PelvaNiaSpeedApplication;
import com.pelvania.utils.AppContextHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsLogger {

    private static HandlerThread logThread;

    private static Handler logHandler;

    private static AnalyticsLogger instance;

    public synchronized static AnalyticsLogger getInstance() {
        if (null == instance) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    /**
     * Null or empty actions are ignored, and the event is queued with no params.
     */
    public void logEvent(String action) {
        if (!TextUtils.isEmpty(action)) {
            ensureLogThread();
            if (null != logHandler) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                message.setData(bundle);
                logHandler.sendMessage(message);
            }
        }
    }

    /**
     * Reads params as alternating keys and values. ("screen", "home", "src") maps screen to home
     * and drops src because it has no value. Pairs with an empty key are skipped, and a repeated
     * key keeps its last value.
     */
    public void logEventWithParams(String action, String... params) {
        if (!TextUtils.isEmpty(action)) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                if (null != params) {
                    for (int i = 0; i < params.length; i = i + 2) {
                        if ((params.length > i + 1) && !TextUtils.isEmpty(params[i])) {
                            map.put(params[i], params[i + 1]);
                        }
                    }
                }
                if (null != map) {
                    ensureLogThread();
                    if (null != logHandler) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("action", action);
                        // A HashMap is Serializable, so the map can travel in the Bundle and be
                        // read back with getSerializable in handleMessage.
                        bundle.putSerializable("params", map);
                        message.setData(bundle);
                        logHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the log thread. Each param goes into a Bundle for the application's analytics and is
     * also set as a field on the Tracker event, whose category is always DefaultCategory.
     */
    private static void sendEvent(String action, Map<String, String> params) {

        try {
            // Requires the application context to be a PelvaNiaSpeedApplication. Any other type
            // throws ClassCastException, which is caught, and the event is dropped.
            PelvaNiaSpeedApplication application = (PelvaNiaSpeedApplication) AppContextHolder.getContext();

            Bundle bundle = new Bundle();
            String key;
            if (null != params) {
                for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                    key = it.next();
                    bundle.putString(key, params.get(key));
                }
            }
            application.getAnalytics().logEvent(action, bundle);
            Tracker t = application.getTracker();
            final String category = "DefaultCategory";

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setAction(action).setCategory(category);
            if (null != params) {
                for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                    key = it.next();
                    builder.set(key, params.get(key));
                }
            }

            t.send(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the thread on first use and again if it has died, and replaces logHandler so
     * messages reach the live looper; HandlerThread.getLooper waits until the new thread has
     * prepared its looper.
     */
    private synchronized static void ensureLogThread() {
        if (null == logThread || !logThread.isAlive()) {
            synchronized (AnalyticsLogger.class) {
                logThread = new HandlerThread("LogThread");
                logThread.start();
                logHandler = new Handler(logThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // params is null for events from logEvent, and sendEvent accepts a null
                        // map.
                        String action = msg.getData().getString("action");
                        sendEvent(action, (Map<String, String>) msg.getData().getSerializable("params"));
                    }
                };
            }
        }
    }
}

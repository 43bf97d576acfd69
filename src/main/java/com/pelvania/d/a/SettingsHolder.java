/*
 * Carries one probe's settings; a new holder has null urls and zero times until its setters or
 * createDefault fill them.
 */
package com.pelvania.d.a;

import java.util.Arrays;
import java.util.List;

/**
 * holds the probe urls, the probing duration and the sample interval
 */
public class SettingsHolder {

    /**
     * urls for this probe
     */
    private List<String> urls;

    /**
     * probing duration in millis
     */
    private long durationMillis;

    /**
     * listener sample interval in millis
     */
    private long intervalMillis;

    /**
     * Leaves urls null and both times at 0; callers that skip the setters get these values back.
     */
    public SettingsHolder() {
        // empty
    }

    /**
     * the list is stored as given, without a copy
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * Gives back the stored list itself, or null before setUrls is called.
     */
    public List<String> getUrls() {
        return urls;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        // Any long is stored; nothing checks that it is above zero, and the same holds for the
        // interval.
        this.durationMillis = durationMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * sample every 1000 ms for 10000 ms, which gives about 10 samples. The url list from
     * Arrays.asList is fixed-size, so elements cannot be added or removed.
     */
    public static SettingsHolder createDefault() {
        SettingsHolder settings = new SettingsHolder();
        settings.setIntervalMillis(1000);
        settings.setDurationMillis(1000 * 10);// 10s default
        settings.setUrls(Arrays.asList("http://speedtest.tele2.net/10GB.zip",
                "http://www.bing.com", "http://stackoverflow.com",
                "https://www.facebook.com", "https://www.google.com"));
        return settings;
    }
}

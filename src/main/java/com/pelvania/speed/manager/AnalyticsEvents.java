/*
 * Holds the event-name strings passed to AnalyticsLogger, covering splash start, clicks on the
 * home, history and sliding-menu screens, speed and ping test start and stop, rating and deep
 * links.
 */
package com.pelvania.speed.manager;

public final class AnalyticsEvents {

    /**
     * A parameter key rather than an event name, for key/value pairs given to logEventWithParams.
     */
    public static String valueKey = "value";

    public static String splashScreenStart = "splash_screen_start";

    public static String clickWifiSpeed = "Click_WiFi_Speed";

    public static String clickHistory = "Click_History";

    public static String clickSlidingRateUs = "Click_Sliding_Rate_us";

    public static String clickSlidingBooster = "Click_Sliding_Booster";

    public static String clickSlidingFamily = "Click_Sliding_Family";

    public static String clickHomeBooster = "Click_Home_Booster";

    public static String clickHistoryBooster = "Click_History_Booster";

    public static String speedStart = "Speed_Start";

    public static String speedStop = "Speed_Stop";

    public static String pingStart = "Ping_Start";

    public static String pingStop = "Ping_Stop";

    public static String rateUs = "RATE_US";

    public static String rateUsGpNotFound = "RATE_US_GP_NOT_FOUND";

    public static String deepLink = "deep_link";

    public static String rateUsDialogShow = "rate_us_dialog_show";


}

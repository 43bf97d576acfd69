/*
 * Helpers for this app's version and package name, read through AppContextHolder's context, and
 * for opening other apps or their store pages from any context. Every start goes through one
 * private method that adds the new-task flag when needed, so callers may pass an application
 * context.
 */
package com.pelvania.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * This app's version and package, and opening other apps or their store pages.
 */
public class AppLauncher {

    private static PackageInfo packageInfo() {
        // AppContextHolder must be filled first, as PelvaNiaSpeedApplication does at start-up.
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turned into an unchecked exception, so the version getters need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    /**
     * Starts the installed app, or opens its store page when it is not installed.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package is not installed or has no launcher activity; both
        // cases go to the store page.
        if (intent == null) {
            openStorePage(context, packageName);
        } else {
            start(context, intent);
        }
    }

    /**
     * Opens the app's page in the store app, or on the web where no store app answers; false in
     * that case.
     */
    public static boolean openStorePage(Context context, String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (ActivityNotFoundException e) {
            // Runs when no app handles the market: scheme; if this second start fails too, its
            // exception goes on to the caller.
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            return false;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // setFlags replaces any flags the intent already had; the intents built in this class
            // carry none.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Small helpers: running work on the main thread or a pool thread, showing a toast from any
 * thread, and logging which method called trace.
 */
package com.pelvania.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class DebugUtils {

    private static final String TAG = "DebugUtils";

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runAsync(Runnable runnable) {
        ThreadPool.execute(runnable);
    }

    /**
     * Shows a short toast of the string from any thread.
     */
    public static void showToast(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs the method that called it.
     */
    public static void trace() {
        // Element 0 is trace itself, so element 1 is the method that called it.
        Log.d(TAG, String.valueOf(new Throwable().getStackTrace()[1]));
    }
}

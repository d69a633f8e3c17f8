/*
 * Writes ad core errors and stack traces to logcat under one tag; a null message logs as "null".
 */
package com.ad.adcoresdk.tools;

import android.util.Log;

public class Lg {
    private static final String TAG = "---coreSdk";

    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

package com.ad.adcoresdk.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad core work on the main thread.
 */
public class UiHandler {
    public static void postMsg(Runnable runnable, long delayMillis) {
        // A new main-looper Handler per call; a delay of 0 still posts rather than running inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}

/*
 * Stand-in for TalkingData's analytics SDK, not its code: events are written to the log, not
 * sent anywhere.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = false;

    public static void init(Context context) {
        if (LOG_ON) {
            Log.i(TAG, "init: " + context.getPackageName());
        }
    }

    /** Crashes are not reported anywhere by the stand-in. */
    public static void setReportUncaughtExceptions(boolean enabled) {
        if (LOG_ON) {
            Log.i(TAG, "setReportUncaughtExceptions: " + enabled);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (LOG_ON) {
            Log.i(TAG, "onEvent: " + eventId);
        }
    }
}

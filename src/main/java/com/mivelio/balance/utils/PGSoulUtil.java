package com.mivelio.balance.utils;

import android.app.Activity;
import android.view.View;

public class PGSoulUtil {
    /**
     * Immersive full screen: the navigation bar hides and comes back only on a swipe.
     */
    public static void hideNavigationBar(Activity activity) {
        // This replaces every system UI flag on the decor view, not just these three.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

package com.ad.adcoresdk.module;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad network behind the ad core; AdManager picks it by network name.
 */
public interface AdSdk {
    void showExpress(Activity activity, AdCallBack callback);

    void loadFullScreen(Activity activity, AdCallBack callback);

    void showFullScreen(Activity activity);

    /**
     * Splash and banner views go into the given container; the other calls take only the activity.
     */
    void showSplash(Activity activity, AdCallBack callback, ViewGroup container);

    void showBanner(Activity activity, AdCallBack callback, ViewGroup container, int width, int height);

    void onDestory();
}

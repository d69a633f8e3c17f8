package com.ad.adcoresdk.module.TTAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the bytedance SDK's manager, started with this network's app id.
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    /**
     * Each call replaces the held manager; get() gives null before the first call.
     */
    public static void init(Context context, String appId) {
        manager = TTAdManager.init(context, appId);
    }

    public static TTAdManager get() {
        return manager;
    }
}

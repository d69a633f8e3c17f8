/*
 * Stand-in for the bytedance open ad SDK (穿山甲), not its code: the SDK's entry, started with the
 * app id, handing out the ad loader.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    public static TTAdManager init(Context context, String appId) {
        Log.i("TTAdSdk", "init: appId=" + appId);
        return new TTAdManager();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

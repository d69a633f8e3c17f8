/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: a banner view that loads a
 * placeholder into itself once it has been made. An empty ad place id fails through onAdFailed.
 * Callbacks come on the main thread.
 */
package com.baidu.mobads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.Placeholder;

public class AdView extends FrameLayout {
    private AdViewListener listener;

    public static void setAppSid(Context context, String appSid) {
        Log.i("BaiduMobAds", "setAppSid: " + appSid);
    }

    public AdView(Context context, final String adPlaceId) {
        super(context);
        Placeholder.load(adPlaceId, () -> listener.onAdFailed("no ad for an empty adPlaceId"), () -> {
            addView(Placeholder.view(getContext(), Placeholder.BQT, "BQT banner", v -> listener.onAdClick(new JSONObject())));
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        removeAllViews();
    }
}

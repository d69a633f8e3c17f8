/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: an interstitial placeholder. Once
 * loaded it stays ready until destroyed, and a destroyed one loads nothing; shown, it lies over
 * the activity and is dismissed after Placeholder.SHOW_MS. An empty ad place id fails through
 * onAdFailed. Callbacks come on the main thread.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.Placeholder;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private View view;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        Placeholder.load(adPlaceId, () -> listener.onAdFailed("no ad for an empty adPlaceId"), () -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        view = Placeholder.view(activity, Placeholder.BQT, "BQT interstitial", v -> listener.onAdClick(this));
        Placeholder.overlay(activity, view, () -> listener.onAdDismissed());
        Placeholder.post(() -> listener.onAdPresent());
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        Placeholder.close(view, () -> {
        });
    }
}

/*
 * Stand-in for the GDT ad SDK (优量汇), not its code: an interstitial placeholder over
 * the activity, closing after Placeholder.SHOW_MS. An empty position id fails through onNoAD.
 * Callbacks come on the main thread.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.Placeholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private View view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** A placeholder plays no video. */
    public void setVideoOption(VideoOption videoOption) {
    }

    /** A placeholder plays no video. */
    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public void loadAD() {
        Placeholder.load(posId, () -> listener.onNoAD(new AdError(5004, "no ad for an empty posId")), () -> listener.onADReceive());
    }

    public void show() {
        view = Placeholder.view(activity, Placeholder.YLH, "YLH interstitial", v -> listener.onADClicked());
        Placeholder.overlay(activity, view, () -> listener.onADClosed());
        Placeholder.post(() -> listener.onADExposure());
    }

    public void close() {
        Placeholder.close(view, () -> listener.onADClosed());
    }

    /** Nothing is held beyond the view that close() takes away. */
    public void destroy() {
    }
}

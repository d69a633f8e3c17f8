/*
 * Stand-in for the bytedance open ad SDK (穿山甲), not its code: a full-screen video placeholder
 * over the activity, with a skip button; it completes and closes after Placeholder.SHOW_MS.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import standin.Placeholder;

/**
 * The real SDK declares TTFullScreenVideoAd as an interface; here it is a plain class, made
 * directly by TTAdNative.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FrameLayout frame = new FrameLayout(activity);
        frame.addView(Placeholder.view(activity, Placeholder.CSJ, "CSJ full-screen video", v -> listener.onAdVideoBarClick()),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            listener.onSkippedVideo();
            Placeholder.close(frame, () -> listener.onAdClose());
        });
        frame.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Placeholder.overlay(activity, frame, () -> {
            listener.onVideoComplete();
            listener.onAdClose();
        });
        Placeholder.post(() -> listener.onAdShow());
    }
}

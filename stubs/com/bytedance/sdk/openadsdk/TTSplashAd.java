/*
 * Stand-in for the bytedance open ad SDK (穿山甲), not its code: a splash placeholder that is
 * shown once loaded and times out after Placeholder.SHOW_MS.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.Placeholder;

public class TTSplashAd {
    /** Not 4, the download type: a placeholder downloads nothing. */
    private static final int INTERACTION_TYPE = 2;
    private final View view;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = Placeholder.view(context, Placeholder.CSJ, "CSJ splash", v -> listener.onAdClicked(v, INTERACTION_TYPE));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /** A placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    void start() {
        Placeholder.post(() -> listener.onAdShow(view, INTERACTION_TYPE));
        Placeholder.later(() -> listener.onAdTimeOver(), Placeholder.SHOW_MS);
    }
}

/*
 * Stand-in for the bytedance open ad SDK (穿山甲), not its code: a banner or interstitial
 * placeholder. render() hands the view over; it is shown once it has been put somewhere.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.Placeholder;

public class TTNativeExpressAd {
    /** Not 4, the download type: a placeholder downloads nothing. */
    private static final int INTERACTION_TYPE = 2;
    private final View view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    TTNativeExpressAd(Context context, String format) {
        view = Placeholder.view(context, Placeholder.CSJ, "CSJ " + format, v -> listener.onAdClicked(v, INTERACTION_TYPE));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /** One placeholder: nothing to rotate. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    /** A placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        Placeholder.post(() -> {
            listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            if (view.getParent() != null) {
                listener.onAdShow(view, INTERACTION_TYPE);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Placeholder.overlay(activity, view, () -> ((AdInteractionListener) listener).onAdDismiss());
    }

    public void destroy() {
        Placeholder.close(view, () -> {
        });
    }
}

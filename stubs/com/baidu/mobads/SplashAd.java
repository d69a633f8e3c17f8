/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: a splash placeholder that starts
 * once made: put in the given container, it is dismissed after Placeholder.SHOW_MS. An empty ad
 * place id fails through onAdFailed. Callbacks come on the main thread.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.Placeholder;

public class SplashAd {
    private View view;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId, boolean canClick) {
        Placeholder.load(adPlaceId, () -> listener.onAdFailed("no ad for an empty adPlaceId"), () -> {
            view = Placeholder.view(context, Placeholder.BQT, "BQT splash", canClick ? v -> listener.onAdClick() : null);
            container.addView(view);
            listener.onAdPresent();
            Placeholder.later(() -> listener.onAdDismissed(), Placeholder.SHOW_MS);
        });
    }

    public void destroy() {
        Placeholder.close(view, () -> {
        });
    }
}

/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: a reward video placeholder. It is
 * "downloaded" when loaded; shown, it lies over the activity it was made with and completes and
 * closes after Placeholder.SHOW_MS. An empty ad place id fails through onAdFailed. Callbacks come
 * on the main thread.
 */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import standin.Placeholder;

public class RewardVideoAd {
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean loaded;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.load(adPlaceId, () -> listener.onAdFailed("no ad for an empty adPlaceId"), () -> {
            loaded = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        Activity activity = (Activity) context;
        Placeholder.overlay(activity, Placeholder.view(activity, Placeholder.BQT, "BQT reward video", v -> listener.onAdClick()), () -> {
            listener.playCompletion();
            listener.onAdClose(1f);
        });
        Placeholder.post(() -> listener.onAdShow());
    }
}

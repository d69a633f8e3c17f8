/*
 * Stand-in for the GDT ad SDK (优量汇), not its code: a reward video placeholder over
 * the activity; it completes, rewards and closes after Placeholder.SHOW_MS. An empty position id
 * fails through onError. Callbacks come on the main thread.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.Placeholder;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    /** A placeholder plays no sound, so volumeOn changes nothing. */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.load(posId, () -> listener.onError(new AdError(5004, "no ad for an empty posId")), () -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        Placeholder.overlay(activity, Placeholder.view(activity, Placeholder.YLH, "YLH reward video", v -> listener.onADClick()), () -> {
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
        Placeholder.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
    }
}

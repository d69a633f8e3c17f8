/*
 * Stand-in for the GDT ad SDK (优量汇), not its code: a banner view that loads a
 * placeholder into itself. An empty position id fails through onNoAD. Callbacks come on the main
 * thread.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.Placeholder;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** One placeholder: nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        Placeholder.load(posId, () -> listener.onNoAD(new AdError(5004, "no ad for an empty posId")), () -> {
            addView(Placeholder.view(getContext(), Placeholder.YLH, "YLH banner", v -> listener.onADClicked()));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}

/*
 * Stand-in for the GDT ad SDK (优量汇), not its code: a splash placeholder put in the
 * given container, counting down Placeholder.SHOW_MS before it is dismissed. An empty position id
 * fails through onNoAD. Callbacks come on the main thread.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.Placeholder;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        Placeholder.load(posId, () -> listener.onNoAD(new AdError(5004, "no ad for an empty posId")), () -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + Placeholder.SHOW_MS);
            container.addView(Placeholder.view(activity, Placeholder.YLH, "YLH splash", v -> listener.onADClicked()));
            listener.onADPresent();
            listener.onADExposure();
            // Unlike the GDT SDK, no onADTick comes during this countdown.
            Placeholder.later(() -> listener.onADDismissed(), Placeholder.SHOW_MS);
        });
    }
}

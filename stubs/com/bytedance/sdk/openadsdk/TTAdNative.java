/*
 * Stand-in for the bytedance open ad SDK (穿山甲), not its code: loads placeholder ads. A slot id
 * that is empty fails through onError. Callbacks come on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.Placeholder;

/**
 * The real SDK declares TTAdNative as an interface, got from TTAdManager.createAdNative; here it
 * is a class with a package-private constructor.
 */
public class TTAdNative {
    private static final int NO_AD = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener, "interstitial");
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener, "banner");
    }

    private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener, String format) {
        Placeholder.load(slot.getCodeId(), () -> listener.onError(NO_AD, "no ad for an empty code id"),
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, format))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Placeholder.load(slot.getCodeId(), () -> listener.onError(NO_AD, "no ad for an empty code id"), () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    /** The placeholder loads at once, so the timeout never passes. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        Placeholder.load(slot.getCodeId(), () -> listener.onError(NO_AD, "no ad for an empty code id"), () -> {
            TTSplashAd ad = new TTSplashAd(context);
            listener.onSplashAdLoad(ad);
            ad.start();
        });
    }
}

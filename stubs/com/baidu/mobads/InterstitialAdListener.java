/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: interstitial callbacks.
 */
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}

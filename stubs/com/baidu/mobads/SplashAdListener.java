/*
 * Stand-in for the Baidu mobile ads SDK (百青藤), not its code: splash callbacks.
 */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}

/*
 * Events an ad network adapter reports back to whoever asked for an ad.
 */
package com.ad.adcoresdk.module;

import android.view.View;

public interface AdCallBack {
    void onClick(View view, int i);

    void onShow(View view, int i);

    void onError(int i, String s);

    void onLoaded();

    void onClose();

    void onSkip();
}

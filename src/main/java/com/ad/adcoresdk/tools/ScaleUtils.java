/*
 * Pixels to dp, rounded half up: 300px at density 2.0 gives 150.
 */
package com.ad.adcoresdk.tools;

import android.content.Context;

public class ScaleUtils {
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

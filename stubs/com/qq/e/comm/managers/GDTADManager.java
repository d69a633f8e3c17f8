/*
 * Stand-in for the GDT ad SDK (优量汇), not its code: the SDK's entry, started with the app id.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDTADManager", "initWith: appId=" + appId);
        return true;
    }
}

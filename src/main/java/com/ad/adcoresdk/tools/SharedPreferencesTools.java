/*
 * Reads and writes the private "adcoresdk" preferences file, which holds the privacy notice flag.
 */
package com.ad.adcoresdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTools {
    private static final String NAME = "adcoresdk";
    private static final String KEY_SHOW_PRIVACY_DIALOG = "isShowPrivacyDialog";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until the user agrees to the privacy notice.
     */
    public static boolean getIsShowPrivacyDialog(Context context) {
        // Defaults to true, so a fresh install or cleared app data shows the notice; PrivacyDialog
        // writes false on agreement.
        return getSp(context).getBoolean(KEY_SHOW_PRIVACY_DIALOG, true);
    }

    public static void setIsShowPrivacyDialog(Context context, boolean isShow) {
        // apply updates the in-memory value at once and writes to disk in the background.
        getSp(context).edit().putBoolean(KEY_SHOW_PRIVACY_DIALOG, isShow).apply();
    }
}

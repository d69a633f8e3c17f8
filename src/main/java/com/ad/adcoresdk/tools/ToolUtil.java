/*
 * Device helpers: clipboard text in and out, an installed package's version name, and the phone's
 * device id.
 */
package com.ad.adcoresdk.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class ToolUtil {
    /**
     * The clipboard's text split into parts on '#', or null when the clipboard holds no text.
     */
    public static String[] getClipData(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first clip item is read; e.g. "code#A7#CSJ" gives ["code", "A7", "CSJ"], and
        // text with no '#' gives a one-element array.
        if (clip == null || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString().split("#");
    }

    public static void setClipData(Context context, String data) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held, with no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, data));
    }

    /**
     * Throws NameNotFoundException when that package is not installed.
     */
    public static String getVersionName(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    /**
     * Throws a SecurityException without READ_PHONE_STATE.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}

/*
 * Shows a consent dialog that only its buttons can close. Agreeing stores that the notice need not
 * show again and then calls onAgree. Refusing calls only onRefuse, so the stored flag stays true
 * and the notice comes back next time.
 */
package com.ad.adcoresdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The privacy notice shown over the launch screen until the user agrees to it.
 */
public class PrivacyDialog {
    /**
     * appContext is used for the preference write and activity only to host the dialog;
     * setCancelable(false) stops back presses and outside taps from dismissing it without an
     * answer.
     */
    public static void showPrivacyDialog(final Context appContext, Activity activity, final PrivacyDialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("我们会收集设备标识和广告数据，用于提供广告和统计服务。请阅读并同意隐私政策后继续使用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 同意后不再弹出
                        SharedPreferencesTools.setIsShowPrivacyDialog(appContext, false);
                        callback.onAgree();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRefuse();
                    }
                })
                .show();
    }
}

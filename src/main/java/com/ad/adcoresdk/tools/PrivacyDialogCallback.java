/*
 * PrivacyDialog's answer: one method per button press.
 */
package com.ad.adcoresdk.tools;

public interface PrivacyDialogCallback {
    void onAgree();

    void onRefuse();
}

package com.ad.adcoresdk.manager;

import com.tendcloud.tenddata.TCAgent;

/**
 * Forwards the ad core's usage events to TalkingData.
 */
public class RHTcAgent {
    /**
     * Sends under the context AdManager holds; the event id goes to TalkingData as given.
     */
    public static void onEvent(String eventId) {
        TCAgent.onEvent(AdManager.getInstance().getContext(), eventId);
    }

    /**
     * One event per network, ad type and action, e.g. "CSJ_banner_show".
     */
    public static void onEvent(String sdkName, String adType, String action) {
        // A null part is joined as the text "null", so the event is still sent.
        onEvent(sdkName + "_" + adType + "_" + action);
    }
}

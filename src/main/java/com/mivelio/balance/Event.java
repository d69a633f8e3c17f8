/*
 * Entry point for string events from the Unity side: "getChannelId" returns the build's channel
 * tag, ids AdvEvent recognises are dispatched to it, and every other call returns an empty string.
 */
package com.mivelio.balance;

import android.util.Log;

import com.mivelio.balance.adv.AdvEvent;

public class Event {
    public static String SendEventToNative(String eventId, String eventData) {
        Log.i("Unity", String.format("SendEventToNative eventId: %s  eventData: %s", eventId, eventData));
        //---------事件分发-广告相关-----------
        //先处理渠道号事件
        if ("getChannelId".equals(eventId)) {
            return AdvEvent.getInstance().getChannelId();
        }

        //其他广告事件分发
        if (AdvEvent.getInstance().hasEventId(eventId)) {
            AdvEvent.getInstance().distributeEvent(eventId, eventData);
        }

        return "";
    }
}

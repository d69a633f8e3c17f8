/*
 * Ad actions reported in stats, each carrying the lowercase string sent as the advEvent parameter.
 */
package com.mivelio.balance.adv;

/**
 * 广告行为
 */
public enum  AdvEventType {
    REQUEST("request"),
    SHOW("show"),
    CLICK("click"),
    COMPLETE("complete");

    private String value;

    public String getValue() {
        return value;
    }

    AdvEventType(String value) {
        this.value = value;
    }
}

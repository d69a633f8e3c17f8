/*
 * Ad kinds reported in stats, each carrying the string sent as the advType parameter.
 */
package com.mivelio.balance.adv;

/**
 * 广告类型枚举
 */
public enum  AdvType {
    BANNER("banner"),
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    REWARD_VIDEO("rewardVideo");

    private String value;

    public String getValue() {
        return value;
    }

    AdvType(String value) {
        this.value = value;
    }
}

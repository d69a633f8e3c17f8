package com.ad.adcoresdk.module;

/**
 * The ad networks an AdSdk adapter exists for, named as the config's sdkName.
 */
public enum ADSdkEnum {
    CSJ, // 穿山甲 TTAdSdk
    YLH, // 优量汇 GdtAdSdk
    BQT; // 百度 BQTAdSdk

    /**
     * The constant of that name; null for null or any other name.
     */
    public static ADSdkEnum getSdk(String name) {
        // The match is exact and case-sensitive, so "csj" gives null. Renaming a constant changes
        // which config names match.
        for (ADSdkEnum sdk : values()) {
            if (sdk.name().equals(name)) {
                return sdk;
            }
        }
        return null;
    }
}

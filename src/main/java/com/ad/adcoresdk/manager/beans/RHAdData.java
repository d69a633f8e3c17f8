package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.module.ADSdkEnum;

import java.io.Serializable;
import java.util.List;

/**
 * The ad config as the server sent it, cached in cache.data between launches.
 */
public class RHAdData implements Serializable {
    /**
     * Serialised to cache.data with no serialVersionUID. Any field change makes a cached copy
     * unreadable, and it is then read as missing.
     */
    private int userId;
    private String sdkSource;
    private List<AdInfo> adInfos;

    /**
     * The entry of that network, or null when the config does not list it.
     */
    public AdInfo getAdInfo(ADSdkEnum sdk) {
        return getAdInfo(sdk.name());
    }

    /**
     * The first entry with that exact name wins; a null name matches nothing.
     */
    public AdInfo getAdInfo(String sdkName) {
        for (AdInfo adInfo : adInfos) {
            if (sdkName != null && sdkName.equals(adInfo.getSdkName())) {
                return adInfo;
            }
        }
        return null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSdkSource() {
        return sdkSource;
    }

    public void setSdkSource(String sdkSource) {
        this.sdkSource = sdkSource;
    }

    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(List<AdInfo> adInfos) {
        this.adInfos = adInfos;
    }
}

/*
 * Plain serialisable holder of one network's config entry: its sdkName, its sdkId and one id per
 * slot type (banId, popId, openId, feeId, spId). RHAdData keeps a list of these in the cached
 * config, and no serialVersionUID is declared. So adding, removing or renaming a field changes the
 * computed one, and a cache written before then fails to read back.
 */
package com.ad.adcoresdk.manager.beans;

import com.ad.adcoresdk.module.ADSdkEnum;

import java.io.Serializable;

/**
 * One network's entry of the config's adConfigList. A null slot id means the network has no such
 * slot, and the adapters fall back to the next network.
 */
public class AdInfo implements Serializable {
    /**
     * Matched exactly, case included, both by getSdk against ADSdkEnum names and by
     * RHAdData.getAdInfo.
     */
    private String sdkName;
    private String sdkId;
    private String banId;
    private String popId;
    private String openId;
    private String feeId;
    private String spId;

    /**
     * Null when sdkName is null or names no ADSdkEnum constant, e.g. "XYZ", so callers must check
     * before using the adapter.
     */
    public ADSdkEnum getSdk() {
        return ADSdkEnum.getSdk(sdkName);
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getBanId() {
        return banId;
    }

    public void setBanId(String banId) {
        this.banId = banId;
    }

    public String getPopId() {
        return popId;
    }

    public void setPopId(String popId) {
        this.popId = popId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}

/*
 * A process-wide singleton that holds the ad configuration (RHAdData), builds an AdSdk wrapper for
 * each network the configuration lists, and hands show requests to those wrappers one entry at a
 * time. init must run first: it stores the context and app handler, starts the TCAgent analytics
 * agent, applies any cached "cache.data" configuration and sends message 100 through
 * ServiceHandler. A freshly fetched configuration later arrives through initAd. showAd refills the
 * adInfos queue from the configuration, and getNextAd pops the head into tempCurrentAd, which
 * showFullAd later uses.
 */
package com.ad.adcoresdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.module.ADSdkEnum;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.module.AdSdk;
import com.ad.adcoresdk.module.BDAd.BQTAdSdk;
import com.ad.adcoresdk.module.GDT.GdtAdSdk;
import com.ad.adcoresdk.module.TTAd.TTAdSdk;
import com.ad.adcoresdk.tools.FileTool;
import com.ad.adcoresdk.tools.ToolUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdManager {

    /**
     * Set by init and read by resetAd, isOwner, getChannel, setClipData and the wrapper
     * constructors, so those need init to have run.
     */
    private Context mContext;

    /**
     * Null until a cached or fetched configuration is applied, and again after resetAd; hasAd
     * reports whether it is set.
     */
    private RHAdData mAdData;

    /**
     * Entry named by the configuration's sdkSource; showAd does nothing while it is null.
     */
    private AdInfo currentAd;
    
    /**
     * Entry most recently taken off the queue by getNextAd; showFullAd shows through that entry's
     * wrapper.
     */
    private AdInfo tempCurrentAd;

    /**
     * One wrapper per network, filled by initFactory and emptied only by resetAd.
     */
    private Map<ADSdkEnum, AdSdk> adSdks = new HashMap<ADSdkEnum, AdSdk>();

    /**
     * Entries not yet tried in the current showAd call; getNextAd consumes it from the front.
     */
    List<AdInfo> adInfos = new ArrayList<>();

    private static AdManager manager = new AdManager();


    /**
     * Receives status codes such as 100 and 101 through sendAppHandleMsg; while null, those
     * messages are dropped.
     */
    private Handler appHandler = null;

    private AdManager() {

    }

    public static AdManager getInstance() {
        return manager;
    }

    public Context getContext() {
        return mContext;
    }
    
    public RHAdData getmAdData(){
    	return mAdData;
    }

    /**
     * Enables TCAgent logging and its reporting of uncaught exceptions for the whole app.
     */
    private void initTd(Context ctx) {
        TCAgent.LOG_ON = true;
        TCAgent.init(ctx);
        //设置收集未捕获的异常和上报crash的开关。 true 为开启，false 为关闭。
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * The context is stored before initTd and the cache read because both use it; the cached
     * configuration is applied before message 100 is sent.
     */
    public void init(Context context, Handler handler) {
        this.mContext = context;
        initTd(context);
        this.appHandler = handler;
        // initFactory returns early if this read yields null.
        mAdData = (RHAdData) FileTool.readObject(context, "cache.data");
        this.initAd(mAdData);
        ServiceHandler.sendMsg(100);
    }

    /**
     * Also called by ReqConfig.run after a successful fetch, following resetAd.
     */
    public void initAd(RHAdData data) {
        this.mAdData = data;
        this.initFactory();
    }

    /**
     * A wrapper is built for CSJ, YLH and BQT only when the configuration has an entry for that
     * network. Each is keyed by the entry's own getSdk() value, and earlier map entries are not
     * removed here.
     */
    private void initFactory() {
        if (this.mAdData == null) return;
        AdInfo csjInfo = this.mAdData.getAdInfo(ADSdkEnum.CSJ);
        if (csjInfo != null) {
            TTAdSdk ttAdSdk = new TTAdSdk(this.mContext, csjInfo);
            this.adSdks.put(csjInfo.getSdk(), ttAdSdk);

        }
        AdInfo ylhInfo = this.mAdData.getAdInfo(ADSdkEnum.YLH);
        if (ylhInfo != null) {
            GdtAdSdk gdtAdSdk = new GdtAdSdk(this.mContext, ylhInfo);
            this.adSdks.put(ylhInfo.getSdk(), gdtAdSdk);
        }

        AdInfo bqtInfo = this.mAdData.getAdInfo(ADSdkEnum.BQT);
        if (bqtInfo != null) {
            BQTAdSdk bqtAdSdk = new BQTAdSdk(this.mContext, bqtInfo);
            this.adSdks.put(bqtInfo.getSdk(), bqtAdSdk);
        }
        // Stays null when sdkSource names no entry, which leaves showAd inactive.
        this.currentAd = this.mAdData.getAdInfo(this.mAdData.getSdkSource());
    }

    /**
     * Null when the name maps to no enum value or that network has no wrapper.
     */
    public AdSdk getAdSdk(String name) {
        ADSdkEnum adEnum = ADSdkEnum.getSdk(name);
        if (adEnum != null) {
            return adSdks.get(adEnum);
        }
        return null;
    }

    /**
     * Returns 0 while no configuration is loaded.
     */
    public int getUserId() {
        if (this.mAdData != null) {
            return this.mAdData.getUserId();
        }
        return 0;
    }

    /**
     * Deleting the cache file means the next init also starts with no configuration; appHandler
     * and the adInfos queue are left as they are.
     */
    public void resetAd() {
        this.adSdks.clear();
        this.mAdData = null;
        this.currentAd = null;
        FileTool.delete(this.mContext.getFilesDir() + "/cache.data");
    }

    public boolean hasAd() {
        return this.mAdData != null;
    }

    /**
     * True when ToolUtil.getClipData returns any array, whatever its contents.
     */
    public boolean isOwner() {
        return ToolUtil.getClipData(this.mContext) != null;
    }

    public String getChannel() {
        return ReadAssetsConfig.readKey(mContext, ReadAssetsConfig.KEY_CHANNEL);
    }

    public void setClipData(String data) {
        ToolUtil.setClipData(this.mContext, data);
    }

    public void setAppHandler(Handler mHandler) {
        this.appHandler = mHandler;
    }

    /**
     * The queue is refilled with every configured entry, so each call starts again from the head
     * of the list. currentAd only decides whether anything is attempted.
     */
    public void showAd(int showType, Activity mActivity, AdCallBack cb, ViewGroup group, int start, int width) {
        if (this.currentAd == null) {
            return;
        }
        this.adInfos.clear();
        this.adInfos.addAll(this.mAdData.getAdInfos());
        this.getNextAd(showType,mActivity,cb,group,start,width);

    }

    /**
     * Relies on getNextAd having dequeued an entry, normally through showAd with type 4, which
     * only loads the full-screen ad.
     */
    public boolean showFullAd(Activity mActivity) {
    	Log.v("tempCurrentAd",tempCurrentAd.getSdkName());
        AdSdk sdk = getAdSdk(tempCurrentAd.getSdkName());
        if (sdk == null) {
            return false;
        }
        sdk.showFullScreen(mActivity);
        return true;
    }

    /**
     * Re-derives currentAd from sdkSource and calls onDestory only on that network's wrapper, not
     * on every entry in adSdks. Returns false if there is no configuration, no matching entry or
     * no wrapper.
     */
    public boolean onDestory() {
        if (this.mAdData == null) {
            return false;
        }
        this.currentAd = this.mAdData.getAdInfo(this.mAdData.getSdkSource());
        if (this.currentAd ==null) {
            return false;
        }
        AdSdk sdk = getAdSdk(currentAd.getSdkName());
        if (sdk == null) {
            return false;
        }
        sdk.onDestory();
        return true;
    }

    public void sendAppHandleMsg(int what) {
        if (this.appHandler != null) {
            this.appHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Also true before the first showAd call.
     */
    public Boolean noAd(){
        return this.adInfos.size() == 0;
    }

    /**
     * One entry is consumed per call, and only entries without a wrapper lead to the next one
     * here. For example, with queue [A, B, C] and no wrapper for A, A is dropped, the recursive
     * call shows B, and C stays queued. If every remaining entry lacks a wrapper, cb gets
     * onError(-1, "onNoAD") after the last one.
     */
    public void getNextAd(int showType,Activity mActivity,AdCallBack cb,ViewGroup group,int start,int width) {
        if(this.noAd()){
            return;
        }

                // Clears views left in the container by an earlier attempt before the next network
                // draws into it.
                if (group != null) {
                    group.removeAllViews();
                }

                tempCurrentAd = adInfos.remove(0);
                // Null if the config lists a network with no registered AdSdk; that entry is passed
                // over like a failed one.
                AdSdk sdk = getAdSdk(tempCurrentAd.getSdkName());
                if (sdk == null) {
                    if (!this.noAd()) {
                        this.getNextAd(showType,mActivity,cb,group,start,width);
                    } else if (cb != null) {
                        cb.onError(-1,"onNoAD");
                    }
                    return;
                }
                // 1 shows an express ad, 2 a banner using group, start and width, 3 a splash in
                // group, and 4 only loads a full-screen ad. Any other value shows nothing but
                // still consumes the entry.
                switch (showType) {
                    case 1: //模板
                        sdk.showExpress(mActivity, cb);
                        break;
                    case 2: //banner
                        sdk.showBanner(mActivity, cb, group, start, width);
                        break;
                    case 3: //开屏
                        sdk.showSplash(mActivity, cb, group);
                        break;
                    case 4: //全屏
                        sdk.loadFullScreen(mActivity, cb);
                        break;
                    default:
                }
    }
}

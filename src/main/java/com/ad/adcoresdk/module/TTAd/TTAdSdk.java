/*
 * Adapts the TTAd SDK to the AdSdk interface for four ad forms: pop-up interaction ads,
 * full-screen video, splash and banner. Each entry point first logs a request event. It then falls
 * back to AdManager.getNextAd when this source's slot id for that form is null and
 * AdManager.noAd() is false, or reports onError(-1, "onNoAD") otherwise, and a load error takes
 * the same fallback. Successful loads attach listeners that record show and click events through
 * RHTcAgent and forward them to the caller's AdCallBack. The pop-up, banner and video ads are kept
 * in fields, so loadFullScreen must run before showFullScreen, and onDestory releases what the
 * express paths kept.
 */
package com.ad.adcoresdk.module.TTAd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.RHTcAgent;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.module.AdSdk;
import com.ad.adcoresdk.tools.ScaleUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

public class TTAdSdk implements AdSdk {
    /**
     * Source settings for this SDK: its per-form slot ids decide between loading here and falling
     * back, and its SDK name tags every show and click event recorded here.
     */
    private AdInfo mAdInfo;
    private Context mContext;
    /**
     * Created once in the constructor from the shared TTAdManagerHolder instance and reused for
     * all four load calls.
     */
    private TTAdNative adNative;

    /**
     * The last pop-up and the last banner; each is destroyed when the next of its kind loads, and
     * onDestory destroys both.
     */
    private TTNativeExpressAd expressAd;
    private TTNativeExpressAd bannerAd;
    /**
     * Set only by loadFullScreen's load callback and read by showFullScreen; it stays null until a
     * full-screen video has loaded.
     */
    private TTFullScreenVideoAd videoAd;

    /**
     * TTAdManagerHolder.init runs with the source's SDK id before get() is asked for a loader, so
     * the holder is configured before createAdNative uses it.
     */
    public TTAdSdk(Context context,AdInfo info) {
        this.mContext=context;
        TTAdManagerHolder.init(context, info.getSdkId());
        adNative = TTAdManagerHolder.get().createAdNative(context);
        mAdInfo=info;
    }

    @Override
    public void showExpress(final Activity cxt, final AdCallBack callback) {
        Log.e("---advEvent", "showExpress: 穿山甲");
        // Counted as a request even when no slot id exists and the call falls back.
        RHTcAgent.onEvent("pop_req");
        // With no pop-up slot id, the request moves to AdManager with kind code 1 when noAd() is
        // false; otherwise the caller gets onError(-1, "onNoAD") and nothing loads.
        if(mAdInfo.getPopId()==null&&!AdManager.getInstance().noAd()){
            AdManager.getInstance().getNextAd(1, cxt, callback,null,0,0);
            return;
        }else if(mAdInfo.getPopId()==null&&AdManager.getInstance().noAd()){
            if(callback!=null){
                callback.onError(-1,"onNoAD");
            }
            return;
        }

        // The value ScaleUtils.px2dip returns for 800 is used as both the width and the height of
        // the accepted express size, so the requested pop-up is square.
        int width =ScaleUtils.px2dip(mContext,800) ;
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdInfo.getPopId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, width)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error tries the next ad through AdManager, with the same kind code and
                // callback, before any error reaches the caller.
                if(!AdManager.getInstance().noAd()){
                    AdManager.getInstance().getNextAd(1, cxt, callback,null,0,0);
                }else if(callback!=null){
                    callback.onError(i,s);
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns without any callback, so the caller hears nothing
                // for that request.
                if(list==null||list.size()==0)return;
                // Only the first ad of the list is kept; the one from an earlier call is destroyed
                // first, so a single pop-up ad is held at a time.
                if(expressAd!=null)expressAd.destroy();
                expressAd = list.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if(callback!=null){
                            callback.onClose();
                        }

                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"pop","click");
                        if(callback!=null){
                            callback.onClick(view,i);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Show and click events are recorded under the SDK name with the form
                        // label "pop" before the caller is told.
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"pop","show");
                        if(callback!=null){
                            callback.onShow(view,i);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure ends the request with the SDK's code and message; no
                        // fallback is tried at this stage.
                        if(callback!=null)callback.onError(i,s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The interaction ad is shown only after rendering succeeds; a render
                        // failure is reported to the caller, as for the banner.
                        expressAd.showInteractionExpressAd(cxt);
                    }

                });
                // Rendering starts only after the listener is attached, so the render result
                // reaches onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });

    }

    @Override
    public void onDestory() {
        // Destroys the last pop-up and banner; videoAd is left alone.
        if(expressAd!=null)expressAd.destroy();
        if(bannerAd!=null)bannerAd.destroy();
    }

    @Override
    public void loadFullScreen(final Activity cxt, final AdCallBack callback) {
        RHTcAgent.onEvent("sp_req");
        // Kind code 4 is the fallback request for full-screen video; the no-slot and load-error
        // paths mirror showExpress.
        if(mAdInfo.getSpId()==null&&!AdManager.getInstance().noAd()){
            AdManager.getInstance().getNextAd(4, cxt, callback,null,0,0);
            return;
        }else if(mAdInfo.getSpId()==null&&AdManager.getInstance().noAd()){
            if(callback!=null){
                callback.onError(-1,"onNoAD");
            }
            return;
        }
        // Asks for images up to 1080 by 1920; the orientation value 1 is passed to the SDK as is.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdInfo.getSpId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if(!AdManager.getInstance().noAd()){
                    AdManager.getInstance().getNextAd(4, cxt, callback,null,0,0);
                }else if(callback!=null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Loading only stores the ad and tells the caller; showing waits for a later
                // showFullScreen call.
                videoAd=ttFullScreenVideoAd;
                callback.onLoaded();
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"sp","show");
                        // Show is reported with a null view and type 1, and click with a null view
                        // and -1, since this listener supplies no view.
                        callback.onShow(null,1);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"sp","click");
                        callback.onClick(null,-1);
                    }

                    @Override
                    public void onAdClose() {
                        callback.onClose();
                    }

                    // Video completion is not forwarded; only show, bar click, close and skip
                    // reach the callback.
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                        if(callback!=null)callback.onSkip();
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    public void showFullScreen(Activity cxt) {
        // Does nothing if no video has loaded yet, for example when loadFullScreen was never
        // called or its load failed.
        if(videoAd!=null) videoAd.showFullScreenVideoAd(cxt);
    }

    @Override
    public void showSplash(final  Activity activity, final  AdCallBack callback, final   ViewGroup container) {
        RHTcAgent.onEvent("open_req");
        if(mAdInfo.getOpenId()==null&&!AdManager.getInstance().noAd()){
            // Kind code 3 is the splash fallback; the container is handed on with the request.
            AdManager.getInstance().getNextAd(3, activity, callback,container,0,0);
            return;
        }else if(mAdInfo.getOpenId()==null&&AdManager.getInstance().noAd()){
            if(callback!=null){
                callback.onError(-1,"onNoAD");
            }
            return;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdInfo.getOpenId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080,1920)
                .build();
        // The 3000 passed after the listener is the SDK's splash load time limit in milliseconds;
        // when it runs out, onTimeout is called.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("---advEvent", "onError: "+s+";code="+i);
                if(!AdManager.getInstance().noAd()){
                    AdManager.getInstance().getNextAd(3, activity, callback,container,0,0);
                }else {
                    if(callback!=null)callback.onError(i,s);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout goes straight to the callback as onError(-1, "onTimeout"), without the
                // fallback that onError tries.
                Log.e("---advEvent", "onTimeout ");
                if(callback!=null){
                    callback.onError(-1,"onTimeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {

                Log.e("---advEvent", "onSplashAdLoad ");
                // A null splash ad returns without telling the caller.
                if(ttSplashAd==null){
                    return;
                }
                View view=ttSplashAd.getSplashView();

                // When both the splash view and a container exist, the view replaces the
                // container's content and onLoaded is not called; otherwise, for example with a
                // null container, only onLoaded is sent and no view is added.
                if(view!=null &&container!=null){
                    container.removeAllViews();
                    container.addView(view);
                }else{
                    if(callback!=null)callback.onLoaded();
                }

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener(){
                    @Override
                    public void onAdClicked(View view, int i) {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"open","click");
                        if(callback!=null){
                            callback.onClick(view,i);
                        }
                    }

                    /**
                     * 广告展示
                     */
                    @Override
                    public void onAdShow(View view, int i) {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"open","show");
                        if(callback!=null){
                            callback.onShow(view,i);
                        }
                    }

                    /**
                     * 广告跳过
                     */
                    @Override
                    public void onAdSkip() {
                        if(callback!=null)    callback.onSkip();
                    }

                    /**
                     * 广告倒计时结束
                     */
                    @Override
                    public void onAdTimeOver() {
                        // The countdown ending is reported as an error with code -1, not as a
                        // close.
                        if(callback!=null)callback.onError(-1,"onAdTimeOver");
                    }
                });
                // 4: download-type ad
                if (ttSplashAd.getInteractionType() == 4) {
                    // Attached only for download-type splash ads; hasShow flips to true on the
                    // first active-download event, so that branch runs once.
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {

                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        },3000);
    }

    @Override
    public void showBanner(final Activity cxt, final AdCallBack callBack, final ViewGroup container, final int width, final int height) {
        Log.e("---advEvent", "showBanner: 穿山甲");
        RHTcAgent.onEvent("banner_req");
        // The container is cleared before the slot check, so an earlier banner is removed even
        // when this call falls back or fails.
        container.removeAllViews();
        // Kind code 2 is the banner fallback; the container and the requested width and height go
        // with it.
        if(mAdInfo.getBanId()==null&&!AdManager.getInstance().noAd()){
            AdManager.getInstance().getNextAd(2, cxt, callBack,container,width,height);
            return;
        }else if(mAdInfo.getBanId()==null&&AdManager.getInstance().noAd()){
            if(callBack!=null){
                callBack.onError(-1,"onNoAD");
            }
            return;
        }
        // Requests a 640 by 100 express view, whatever the width and height arguments are.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdInfo.getBanId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640,100)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("---AdvEvent", "onError: "+s);

                // When no fallback remains, the callback is told of the load error.
                if(!AdManager.getInstance().noAd()){
                    AdManager.getInstance().getNextAd(2, cxt, callBack,container,width,height);
                }else if(callBack!=null){
                    callBack.onError(i,s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if(list==null||list.size()==0)return;

                // Destroying the previous banner before keeping the new one leaves only one banner
                // held for onDestory.
                if(bannerAd!=null)bannerAd.destroy();
                bannerAd=list.get(0);
                // A new ad every 30 seconds.
                bannerAd.setSlideIntervalTime(30*1000);
                bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"banner","click");
                        if(callBack!=null){
                            callBack.onClick(view,i);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        RHTcAgent.onEvent(mAdInfo.getSdkName(),"banner","show");
                        if(callBack!=null){
                            callBack.onShow(view,i);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure is logged and passed to the caller with the SDK's code
                        // and message, without trying another source.
                        Log.e("---AdvEvent", "onRenderFail: "+s+";code="+i);

                        if(callBack!=null)callBack.onError(i,s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        Log.e("---advEvent", "onRenderSuccess: "+v+";"+v1);
                        // onLoaded is sent only after a successful render and before the view is
                        // added; the container is cleared again so the rendered view is its only
                        // child.
                        if(callBack!=null)callBack.onLoaded();
                        container.removeAllViews();
                        container.addView(view);

                    }
                });
                bannerAd.render();
                // 4: download-type ad
                if(bannerAd.getInteractionType() != 4) {
                    return;
                }
                // Every download callback here is empty, so download progress is not forwarded to
                // the caller.
                bannerAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }
}

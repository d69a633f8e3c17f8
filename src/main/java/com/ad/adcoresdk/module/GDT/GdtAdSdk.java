/*
 * Adapts a second ad library to the same AdSdk interface, with the same flow for each ad type. It
 * logs the request, then falls back through AdManager.getNextAd or reports "onNoAD" when the slot
 * ID in AdInfo is null. Otherwise it builds the library object with a listener that forwards load,
 * exposure, click and close to the AdCallBack and falls back again on errors. The constructor
 * initialises the library with the app ID from AdInfo before any ad is created. Interstitial and
 * banner objects live in fields and are torn down when the next request of the same kind arrives,
 * while showFullScreen plays the reward video last started by loadFullScreen.
 */
package com.ad.adcoresdk.module.GDT;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.RHTcAgent;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.module.AdSdk;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class GdtAdSdk implements AdSdk {
    /**
     * Banner currently in the container; each showBanner call destroys it and replaces it.
     */
    private UnifiedBannerView bannerView;
    /**
     * Current interstitial, read by its own listener callbacks and by setVideoOption, so it must
     * be assigned before either of them runs.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Last reward video that loadFullScreen started loading; showFullScreen plays this one.
     */
    private RewardVideoAD rewardVideoAD;
    private SplashAD splashAD;

    private AdInfo mAdInfo = null;
    private Context mContext = null;
    private String appId = null;
    private RHAdData mAdData;
    public GdtAdSdk(Context context , AdInfo adInfo) {
        mContext = context;
        mAdInfo = adInfo;
        appId = mAdInfo.getSdkId();
        GDTADManager.getInstance().initWith(context, appId);
        mAdData = AdManager.getInstance().getmAdData();
    }

    /**
     * Maps an auto-play policy to a play policy: ALWAYS gives AUTO and NEVER gives MANUAL. WIFI
     * checks the live connection, so WIFI while Wi-Fi is disconnected gives MANUAL. Any other
     * value stays UNKNOWN.
     */
    private int getVideoPlayPolicy(int autoPlayPolicy) {
        int videoPlayPolicy = VideoOption.VideoPlayPolicy.UNKNOWN;
        switch (autoPlayPolicy) {
            case VideoOption.AutoPlayPolicy.ALWAYS:
                videoPlayPolicy = VideoOption.VideoPlayPolicy.AUTO;
                break;
            case VideoOption.AutoPlayPolicy.WIFI:
                // getNetworkInfo returns null on a device without that network type, and the null
                // check below treats that case as not connected.
                NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isWifiConnected = info != null && info.isConnected();
                videoPlayPolicy = isWifiConnected ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
                break;
            case VideoOption.AutoPlayPolicy.NEVER:
                videoPlayPolicy = VideoOption.VideoPlayPolicy.MANUAL;
                break;
        }
        return videoPlayPolicy;
    }

    /**
     * Writes both settings onto interstitialAd, so it must run after that field is assigned and
     * before loadAD; the builder sets only muted auto-play, leaving the auto-play policy at its
     * default.
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy()));
    }

    /**
     * 插屏广告
     */
    @Override
    public void showExpress( final Activity activity,final AdCallBack back) {
        RHTcAgent.onEvent("pop_req");
        // Any previous interstitial is closed, destroyed and cleared before the slot checks, so
        // even a call that falls through leaves no old ad behind.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        //如果广告位id为空且还有下一个广告商，则切换到下一个广告商
        if (mAdInfo.getPopId() == null && !AdManager.getInstance().noAd()) {
            AdManager.getInstance().getNextAd(1,activity, back, null, 0, 0);
            return;
        }
        //如果广告位id为空，并且无下一个广告商
        if (mAdInfo.getPopId() == null && AdManager.getInstance().noAd()) {
            if (back != null)
                back.onError(-1,"onNoAD");
            return;
        }

        interstitialAd = new UnifiedInterstitialAD(activity, mAdInfo.getPopId(), new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // The ad is shown as soon as it arrives, so onLoaded follows the show request
                // rather than preceding it.
                interstitialAd.show();
                if (back != null)
                    back.onLoaded();
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failed ad is closed and destroyed before the next provider starts.
                interstitialAd.close();
                interstitialAd.destroy();
                if (!AdManager.getInstance().noAd()) {
                    AdManager.getInstance().getNextAd(1,activity, back, null, 0, 0);
                } else {
                    if (back != null) {
                        back.onError(-1,"onNoAD");
                    }
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                // Exposure, not onADOpened, is what counts as a show for this library.
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "pop", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }
            }

            @Override
            public void onADClicked() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "pop", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (back != null) {
                    back.onClose();
                }
            }

            @Override
            public void onVideoCached() {
            }
        });
        // Options are applied between construction and loadAD.
        setVideoOption();
        interstitialAd.loadAD();

    }

    /**
     * 加载全屏广告
     */
    @Override
    public void loadFullScreen( final Activity activity,final AdCallBack back) {
        RHTcAgent.onEvent("sp_req");
        //如果广告位id为空且还有下一个广告商，则切换到下一个广告商
        if (mAdInfo.getSpId() == null && !AdManager.getInstance().noAd()) {
            AdManager.getInstance().getNextAd(4,activity, back, null, 0, 0);
            return;
        }
        //如果广告位id为空，并且无下一个广告商
        if (mAdInfo.getSpId() == null && AdManager.getInstance().noAd()) {
            if (back != null)
                back.onError(-1,"onNoAD");
            return;
        }

        // Built with the stored context rather than the activity; the activity is only needed
        // later, by showAD.
        RewardVideoAD videoAD = new RewardVideoAD(mContext, mAdInfo.getSpId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // onLoaded fires on onADLoad without waiting for onVideoCached, which is ignored.
                if (back != null)
                    back.onLoaded();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "sp", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "sp", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                if (back != null) {
                    back.onClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                if (!AdManager.getInstance().noAd()) {
                    AdManager.getInstance().getNextAd(4,activity, back, null, 0, 0);
                } else {
                    if (back != null) {
                        // Only this path passes the library's own error code and message instead
                        // of -1 and "onNoAD".
                        back.onError(adError.getErrorCode(),adError.getErrorMsg());
                    }
                }
            }

        }, false);
        videoAD.loadAD();
        rewardVideoAD = videoAD;
    }

    /**
     * 显示全屏广告
     */
    @Override
    public void showFullScreen(Activity activity) {
        // Plays the last video loaded on the given activity and does nothing before
        // loadFullScreen.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD(activity);
        }
    }

    /**
     * 开屏广告
     */
    @Override
    public void showSplash( final Activity activity,final AdCallBack back, final ViewGroup viewGroup) {
        RHTcAgent.onEvent("open_req");
        //如果广告位id为空且还有下一个广告商，则切换到下一个广告商
        if (mAdInfo.getOpenId() == null && !AdManager.getInstance().noAd()) {
            AdManager.getInstance().getNextAd(3,activity, back, viewGroup, 0, 0);
            return;
        }
        //如果广告位id为空，并且无下一个广告商
        if (mAdInfo.getOpenId() == null && AdManager.getInstance().noAd()) {
            if (back != null)
                back.onError(-1,"onNoAD");
            return;
        }

        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (back != null) {
                    // Dismissal reaches the caller as onError with "onADDismissed", not as
                    // onClose.
                    back.onError(-1, "onADDismissed");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!AdManager.getInstance().noAd()) {
                    AdManager.getInstance().getNextAd(3,activity, back, viewGroup, 0, 0);
                } else {
                    if (back != null) {
                        back.onError(-1,"onNoAD");
                    }
                }
            }

            // Presentation is ignored; the show event is logged from onADExposure instead.
            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "open", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "open", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }
            }

            @Override
            public void onADLoaded(long l) {
                if (back != null)
                    back.onLoaded();
            }
        };

        // Fetches and draws into viewGroup in one call, and keeps the object in splashAD.
        splashAD = new SplashAD(activity, mAdInfo.getOpenId(), listener);
        splashAD.fetchAndShowIn(viewGroup);

    }

    /**
     * banner 广告
     */
    @Override
    public void showBanner(final Activity activity,final AdCallBack back, final ViewGroup bannerContain, int adWidth, int adHeight) {
        Log.e("---advEvent", "showBanner: 优量汇");
        RHTcAgent.onEvent("banner_req");
        //如果广告位id为空且还有下一个广告商，则切换到下一个广告商
        if (mAdInfo.getBanId() == null && !AdManager.getInstance().noAd()) {
            AdManager.getInstance().getNextAd(2,activity, back, bannerContain, adWidth, adHeight);
            return;
        }
        //如果广告位id为空，并且无下一个广告商
        if (mAdInfo.getBanId() == null && AdManager.getInstance().noAd()) {
            if (back != null)
                back.onError(-1,"onNoAD");
            return;
        }

        // The view this request loads into, so a failure destroys that view and not a newer one.
        final UnifiedBannerView[] adView = new UnifiedBannerView[1];
        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("---advEvent", "onNoAD: "+adError );
                if (!AdManager.getInstance().noAd()) {
                    // Destroys the view from this request through the array slot, then lets the
                    // next provider fill the same container.
                    adView[0].destroy();
                    AdManager.getInstance().getNextAd(2,activity, back, bannerContain, adWidth, adHeight);
                } else {
                    if (back != null) {
                        back.onError(-1,"onNoAD");
                    }
                }
            }

            @Override
            public void onADReceive() {
                if (back != null)
                    back.onLoaded();
            }

            @Override
            public void onADExposure() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "banner", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }
            }

            @Override
            public void onADClosed() {
                if (back != null) {
                    back.onClose();
                }
            }

            @Override
            public void onADClicked() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "banner", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        };
        // The previous banner is destroyed before the new one is created; the new view goes into
        // both the field and the array slot that the listener reads.
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = adView[0] = new UnifiedBannerView(activity, mAdInfo.getBanId(), unifiedBannerADListener);
        // Both banner callbacks share one listener across refreshes, so every refreshed ad reports
        // through the same AdCallBack.
        bannerView.setRefresh(30);// 30s切换一次广告
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The previous banner is destroyed and the container cleared first, as for the Baidu banner,
        // so each call leaves a single ad view in it.
        bannerContain.removeAllViews();
        bannerContain.addView(bannerView,layoutParams);
        // The load is requested only after the view is in the container.
        bannerView.loadAD();
    }


    /**
     * Does nothing; interstitial and banner objects are released when the next request of their
     * kind replaces them.
     */
    @Override
    public void onDestory() {

    }
}

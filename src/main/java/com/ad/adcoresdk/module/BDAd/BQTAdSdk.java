/*
 * Adapts one ad library's interstitial, banner, splash and reward-video ads to the shared AdSdk
 * interface, using the slot IDs in the AdInfo given to the constructor. Each show or load method
 * logs a request event first. If its slot ID is null, it either hands the same arguments to
 * AdManager.getNextAd or, when no provider is left, reports onError. Otherwise it builds the
 * library's ad object with a listener that forwards load, show, click and close to the AdCallBack,
 * logs show and click events under the SDK name, and falls through to the next provider on
 * failure. The interstitial and splash objects are kept in fields so that onDestory and later
 * calls can destroy them, and loadFullScreen must run before showFullScreen has anything to play.
 */
package com.ad.adcoresdk.module.BDAd;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.RHTcAgent;
import com.ad.adcoresdk.manager.UiHandler;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.module.AdSdk;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import org.json.JSONObject;

public class BQTAdSdk implements AdSdk {

    /**
     * Last splash created by showSplash, destroyed by onDestory and by its own onAdFailed before a
     * fallback.
     */
    private SplashAd splashAd;
    /**
     * Current interstitial; the delayed retry in showExpress compares its captured ad against this
     * field to see whether a later call has replaced it.
     */
    private InterstitialAd mInterAd;
    private AdInfo mAdInfo = null;
    private Context mContext = null;
    /**
     * Set by loadFullScreen and read by showFullScreen, so showing before any load does nothing.
     */
    private RewardVideoAd mRewardVideoAd;
    private RHAdData mAdData;

    /**
     * Grants the library device-ID and app-list permissions and registers the app ID from
     * adInfo.getSdkId(), all before any ad object in this class is created.
     */
    public BQTAdSdk(Context context,AdInfo adInfo) {
        mContext = context;
        mAdInfo = adInfo;
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        AdView.setAppSid(context, mAdInfo.getSdkId());
        mAdData = AdManager.getInstance().getmAdData();
    }

    /**
     * 插屏广告
     */
    @Override
    public void showExpress(final Activity activity,final AdCallBack back) {
        // The request is counted before the slot check, so a request that falls through to another
        // provider is still recorded here.
        RHTcAgent.onEvent("pop_req");
        // The previous interstitial is destroyed even when this call then falls through to another
        // provider or reports no ad.
        if (mInterAd != null) {
            mInterAd.destroy();
        }
        //如果广告位id为空且还有下一个广告商，则切换到下一个广告商
        if (mAdInfo.getPopId() == null && !AdManager.getInstance().noAd()) {
            // Passes 1, the value every interstitial fallback in this class uses, with no
            // container and zero size.
            AdManager.getInstance().getNextAd(1,activity, back, null, 0, 0);
            return;
        }
        //如果广告位id为空，并且无下一个广告商
        if (mAdInfo.getPopId() == null && AdManager.getInstance().noAd()) {
            if (back != null)
                back.onError(-1,"onNoAD");
            return;
        }

        mInterAd = new InterstitialAd(activity, mAdInfo.getPopId());
        final InterstitialAd interAd = mInterAd;
        // Set once this load has answered, through onAdReady or onAdFailed.
        final boolean[] answered = {false};

        //设置Listener监听
        mInterAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.i("InterstitialAd", "onAdReady");
                answered[0] = true;
                // onAdReady can fire while isAdReady is still false; in that case the load is
                // retried instead of showing, and onLoaded waits for the ad that is shown.
                if (mInterAd.isAdReady())
                    mInterAd.showAd(activity);
                else {
                    mInterAd.loadAd();
                    return;
                }

                // onLoaded is reached only after showAd has been called, so for this ad type being
                // loaded means a show was requested.
                if (back != null)
                    back.onLoaded();
            }

            @Override
            public void onAdPresent() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "pop", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "pop", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }

            @Override
            public void onAdDismissed() {
                if (back != null) {
                    back.onClose();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                answered[0] = true;
                // Falls back when another provider remains; only when none is left does the caller
                // get onError, carrying the library's own reason text.
                if (!AdManager.getInstance().noAd()) {
                    AdManager.getInstance().getNextAd(1,activity, back, null, 0, 0);
                } else {
                    if (back != null) {
                        back.onError(-1,reason);
                    }
                }
                mInterAd.destroy();

            }
        });
        // 加载插屏广告，就绪后展示
        mInterAd.loadAd();
        // A second load is requested one second later if this ad is still the current one and its
        // first loadAd produced no callback.
        UiHandler.postMsg(new Runnable() {
            @Override
            public void run() {
                if (interAd == mInterAd && !answered[0]) {
                    mInterAd.loadAd();
                }
            }
        },1000);
    }

    /**
     * 加载全屏广告
     */
    @Override
    public void loadFullScreen(final Activity activity,final  AdCallBack back) {
        // Full-screen requests are logged and tagged "sp", matching the show and click events
        // below.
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

        //创建激励视频广告实例
        mRewardVideoAd = new RewardVideoAd(activity, mAdInfo.getSpId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "sp", "show");
                if (back != null)
                    back.onShow(null,-1);
            }
            @Override
            public void onAdClick() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "sp", "click");
                if (back != null)
                    back.onClick(null,-1);
            }
            @Override
            public void onAdClose(float playScale) {
                // playScale is not passed on, so a close after a partial play looks the same to
                // the caller as one after a full play.
                if (back != null)
                    back.onClose();
            }

            @Override
            public void onAdFailed(String reason) {
                // With no provider left, the library's reason is replaced by "onNoAD", unlike the
                // interstitial path, which passes it through.
                if (!AdManager.getInstance().noAd()) {
                    AdManager.getInstance().getNextAd(4,activity, back, null, 0, 0);
                } else {
                    if (back != null) {
                        back.onError(-1,"onNoAD");
                    }
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download goes through the same fallback as a failed load.
                onAdFailed("onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                if (back != null)
                    back.onLoaded();
            }

            @Override
            public void playCompletion() {
            }
        });

        // Only loads; playback waits for showFullScreen.
        mRewardVideoAd.load();
    }

    /**
     * 显示全屏广告
     */
    @Override
    public void showFullScreen(Activity activity) {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.show();
        }
    }

    /**
     * 开屏广告
     */
    @Override
    public void showSplash(final Activity activity,final AdCallBack back, final ViewGroup viewGroup) {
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

        // The constructor call starts the fetch into viewGroup itself; there is no separate load
        // call, and the object is kept so onDestory can release it.
        splashAd = new SplashAd (activity, viewGroup, new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                // Dismissal reaches the caller as onError with the message "onADDismissed"; no
                // onClose is sent for splashes.
                if (back != null) {
                    back.onError(-1, "onADDismissed");
                }
            }

            @Override
            public void onAdFailed(String reason) {
                if (!AdManager.getInstance().noAd()) {
                    // This splash is destroyed before the next provider draws into the same
                    // viewGroup.
                    splashAd.destroy();
                    AdManager.getInstance().getNextAd(3,activity, back, viewGroup, 0, 0);
                } else {
                    if (back != null) {
                        back.onError(-1,"onNoAD");
                    }
                }
            }

            @Override
            public void onAdPresent() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "open", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }

            }

            @Override
            public void onAdClick() {
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "open", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }
        }, mAdInfo.getOpenId(), true);
    }

    /**
     * banner广告
     */
    @Override
    public void showBanner(final Activity activity, final AdCallBack back, final ViewGroup bannerContain, int adWidth, final int adHeight) {
        Log.e("---advEvent", "showBanner: 百度");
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
        // The container is cleared before the new ad exists, so an earlier banner is removed even
        // if this one later fails.
        bannerContain.removeAllViews();
        // 创建广告View
        final AdView adView = new AdView(activity, mAdInfo.getBanId());
        // 设置监听器
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
            }

            public void onAdShow(JSONObject info) {
                // 广告已经渲染出来
                Log.i("---bannerAd", "show");
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "banner", "show");
                if (back != null) {
                    back.onShow(null,-1);
                }
            }

            // onLoaded fires once resources are cached and before rendering; onShow only follows
            // from onAdShow.
            public void onAdReady(AdView view) {
                // 资源已经缓存完毕，还没有渲染出来
                Log.i("---bannerAd", "onAdReady");
                if (back != null)
                    back.onLoaded();
            }

            public void onAdFailed(String reason) {
                Log.i("---bannerAd", "onAdFailed reason="+reason);
                if (!AdManager.getInstance().noAd()) {
                    // The failed view is destroyed before the next provider fills the same
                    // container.
                    adView.destroy();
                    AdManager.getInstance().getNextAd(2,activity, back, bannerContain, adWidth, adHeight);
                } else {
                    if (back != null) {
                        back.onError(-1,"onNoAD");
                    }
                }
            }

            public void onAdClick(JSONObject info) {
                // 广告被点击
                RHTcAgent.onEvent(mAdInfo.getSdkName(), "banner", "click");
                if (back != null) {
                    back.onClick(null,-1);
                }
            }

            public void onAdClose(JSONObject info) {
                // 广告被关闭
            }
        });

        // Width is the shorter screen side in pixels, for example 1080 on a 1080x2340 screen in
        // either orientation.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        // Height follows the caller's adWidth at a 20:8 ratio, for example adWidth 600 gives
        // 600*8/20 = 240, so adHeight plays no part in the size.
        int height = adWidth *8 /20;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The top-alignment rule takes effect only when bannerContain is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerContain.addView(adView,params);
    }

    @Override
    public void onDestory() {
        // Releases the interstitial and splash; the banner view and reward ad are not touched
        // here.
        if (mInterAd != null) {
            mInterAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}

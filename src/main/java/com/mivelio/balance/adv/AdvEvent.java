/*
 * Singleton bridge between Unity ad requests and the ad SDK, plus the stats reporter. initAdvSdk
 * must run first: it stores the activity and UnityPlayer, schedules AdManager.init 300 ms later
 * and adds a bottom-centred banner container to the UnityPlayer, all of which distributeEvent then
 * uses on the UI thread. Each request and each AdvCallBack event is posted as a stat by
 * sendAdvStatis, and sendLoginStatis records the device id those posts carry. Both send through
 * one single-thread executor, so posts go out one at a time in the order they were queued.
 */
package com.mivelio.balance.adv;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.module.AdCallBack;
import com.mivelio.balance.BuildConfig;
import com.mivelio.balance.utils.HttpUtils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdvEvent {

    public static final String TAG = "---AdvEvent";
    private Activity mActivity;
    private UnityPlayer unityPlayer;
    private TimerTask timerTask;

    private ViewGroup vGroup;
    /**
     * The ids hasEventId accepts; distributeEvent has one case per entry, so both must change
     * together.
     */
    private String[] eventIdArray = {"banner","closeBanner", "interstitial", "rewardVideo"};
    private boolean isLoopPlay = false; //循环播放
    /**
     * Shared by every AdvCallBack of the singleton; reset on each reward video request and read
     * when a video closes.
     */
    private boolean hasSkiped = false; //是否已跳过广告

    private static final String ADV_STATIS_URL = System.getProperty("stats.url", "http://stats.gamestudio.example/baobao/1.0/prd/index.php");
    private static final String PARTNER_ID = BuildConfig.CHANNELID;
    /**
     * One worker thread for all stat posts keeps them off the caller's thread and in submission
     * order.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by sendLoginStatis and read when each stat task runs, not when it is queued.
     */
    public static String deviceId = "";

    private AdvEvent() {

    }

    private static AdvEvent _instance = new AdvEvent();

    public static AdvEvent getInstance() {
        return _instance;
    }

    public void initAdvSdk(Activity mActivity, UnityPlayer unityPlayer) {
        this.mActivity = mActivity;
        this.unityPlayer = unityPlayer;

        Timer timer = new Timer();
        //延迟初始化广告SDK
        timerTask = new TimerTask() {
            public void run() {
                // Passes a null handler, unlike SplashActivity, and runs on the Timer's own
                // thread.
                AdManager.getInstance().init(mActivity.getApplicationContext(), null);
                // One task only: the Timer's thread ends once it has run.
                timer.cancel();
            }
        };

        timer.schedule(timerTask, 300);

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        Log.e(TAG, "widthPixel=" + dm.widthPixels + ", heightPixel=" + dm.heightPixels);
        // Host for banner views, pinned bottom-centre over the Unity view and emptied by
        // closeBanner; the display metrics above are only logged.
        vGroup = new FrameLayout(mActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        unityPlayer.addView(vGroup, lp);
    }

    public boolean hasEventId(String eventId) {
        for (String event : eventIdArray) {
            // A null eventId matches nothing and gives false, since equals is called on the array
            // entry.
            if (event.equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    public void distributeEvent(String eventId, String eventData) {
        Log.e(TAG, "distributeEvent: eventId=" + eventId);
        // Every case touches views or the ad SDK, so the switch is run on the activity's UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (eventId) {
                    case "banner":
                        sendAdvStatis(AdvType.BANNER, AdvEventType.REQUEST);
                        // The banner is asked for at full screen width in pixels, for example 1080
                        // on a 1080-wide display, and placed into vGroup.
                        AdManager.getInstance().showAd(2, mActivity, new AdvCallBack(AdvType.BANNER), vGroup,
                                mActivity.getResources().getDisplayMetrics().widthPixels, 0);
                        break;
                    case "closeBanner":
                        vGroup.removeAllViews();
                        break;
                    case "interstitial":
                        sendAdvStatis(AdvType.INTERSTITIAL, AdvEventType.REQUEST);
                        AdManager.getInstance().showAd(1, mActivity, new AdvCallBack(AdvType.INTERSTITIAL), null, 0, 0);
                        break;
                    case "rewardVideo":
                        // Cleared before each request so a skip from an earlier video does not
                        // suppress this video's COMPLETE stat.
                        hasSkiped = false;
                        sendAdvStatis(AdvType.REWARD_VIDEO, AdvEventType.REQUEST);
                        AdManager.getInstance().showAd(4, mActivity, new AdvCallBack(AdvType.REWARD_VIDEO), null, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Sends an ad's SHOW and CLICK stats; a reward video plays once loaded and counts as COMPLETE
     * when it closes without having been skipped.
     */
    private class AdvCallBack implements AdCallBack {
        private final AdvType advType;

        AdvCallBack(AdvType advType) {
            this.advType = advType;
        }

        @Override
        public void onClick(View view, int i) {
            sendAdvStatis(advType, AdvEventType.CLICK);
        }

        @Override
        public void onShow(View view, int i) {
            sendAdvStatis(advType, AdvEventType.SHOW);
        }

        @Override
        public void onError(int i, String s) {
            Log.e(TAG, "AdCallBack: onError,code=" + i + ",message=" + s);
        }

        @Override
        public void onLoaded() {
            if (advType == AdvType.REWARD_VIDEO) {
                // A reward video is shown as soon as it loads; for other types loading does
                // nothing here.
                AdManager.getInstance().showFullAd(mActivity);
            }
        }

        @Override
        public void onClose() {
            // Example: load, show and close with no skip send request, show and complete; a skip
            // before closing leaves only request and show.
            if (advType == AdvType.REWARD_VIDEO && !hasSkiped) {
                sendAdvStatis(advType, AdvEventType.COMPLETE);
            }
        }

        @Override
        public void onSkip() {
            hasSkiped = true;
        }
    }

    public static void sendAdvStatis(AdvType advType, AdvEventType advEventType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<>();
                // opc 1 marks an ad stat, against 2 for the login stat below.
                paramMap.put("opc", "1");
                paramMap.put("advType", advType.getValue());
                paramMap.put("advEvent", advEventType.getValue());
                paramMap.put("partnerid", PARTNER_ID);
                paramMap.put("deviceid", deviceId);
                Log.e(TAG, "sendAdvStatis:advType=" + advType.getValue() + "; advEvent=" + advEventType.getValue());
                String res = HttpUtils.submitPostData(ADV_STATIS_URL, paramMap, "utf-8");
                Log.e(TAG, "sendAdvStatis:res=" + res);
            }
        };
        singleThreadExecutor.execute(runnable);

    }

    public static void sendLoginStatis(String deviceId) {
        // Stored statically before queuing so the ad stats sent afterwards, from any caller, carry
        // the same id.
        AdvEvent.deviceId = deviceId;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("opc", "2");
                paramMap.put("partnerid", PARTNER_ID);
                paramMap.put("deviceid", AdvEvent.deviceId);
                String res = HttpUtils.submitPostData(ADV_STATIS_URL, paramMap, "utf-8");
                Log.e(TAG, "sendLoginStatis:res=" + res);
            }
        };
        singleThreadExecutor.execute(runnable);
    }

    long lastTime;

    public boolean preventQuickClick(long millisTime) {
        long time = System.currentTimeMillis();
        // Accepts a call only when more than millisTime ms have passed since the last accepted
        // one; with 500, calls at 1000, 1300 and 1600 give true, false, true, because the rejected
        // call leaves lastTime at 1000.
        if (time - lastTime > millisTime) {
            lastTime = time;
            return true;
        }
        return false;
    }

    /**
     * Returned to Unity by Event for the getChannelId request.
     */
    public String getChannelId() {
        return BuildConfig.CH;
    }
}

/*
 * Splash screen that fetches a remote switch, may show a privacy dialog, and then opens
 * MainActivity. onCreate sets the ad SDK's channel and product, hands mHandler to AdManager.init,
 * asks for storage and phone-state permissions and sends a login stat. Whether permissions are
 * granted or denied, getSplashAdvControl then posts the control request on a worker thread. Its
 * answer either posts message 101 to mHandler or moves to the UI thread to show the privacy
 * dialog. Message 100 on the same handler shows a splash ad whose close, skip or error also ends
 * in startNextActivity, which starts MainActivity and finishes this activity five seconds later.
 */
package com.mivelio.balance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.PrivacyDialog;
import com.ad.adcoresdk.tools.PrivacyDialogCallback;
import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.mivelio.balance.adv.AdvEvent;
import com.mivelio.balance.adv.AdvEventType;
import com.mivelio.balance.adv.AdvType;
import com.mivelio.balance.utils.DeviceIdUtil;
import com.mivelio.balance.utils.HttpUtils;
import com.mivelio.balance.utils.MyEasyPermissions;
import com.mivelio.balance.utils.PGSoulUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {

    private FrameLayout mSplashContainer;
    public static int splashProbability;
    public static int interstitialProbability;
    public static int bannerProbability;
    public static int rewardVideoProbability;
    private static final String TAG = "---SplashActivity";

    /**
     * Read from the control.url system property, falling back to the built-in address when the
     * property is unset.
     */
    public static final String controlUrl = System.getProperty("control.url", "https://control.gamestudio.example/1.0/1.0.0/getcontrol_prd.php");

    //100: 展示开屏广告  101: 跳转下一页
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so startNextActivity and the view calls it makes stay on the UI
        // thread whichever thread sent the message.
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "handleMessage: msg.what=" + msg.what);
            try {
                switch (msg.what) {
                    case 100:
                        Log.e(TAG, "handleMessage: AppHandlerMsg.SHOW_FULL_AD");
                        // SHOW and CLICK are reported as SPLASH stats; onLoaded only logs, so
                        // leaving the splash waits for onError, onClose or onSkip.
                        AdManager.getInstance().showAd(3, SplashActivity.this, new AdCallBack() {
                            private boolean ended;

                            /** Leaves the splash once, whichever of onError, onClose and onSkip come. */
                            private void end() {
                                if (!ended) {
                                    ended = true;
                                    startNextActivity();
                                }
                            }

                            @Override
                            public void onClick(View view, int i) {
                                Log.e(TAG, "AdCallBack: onClick");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.CLICK);
                            }

                            @Override
                            public void onShow(View view, int i) {
                                Log.e(TAG, "AdCallBack: onShow");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.SHOW);
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "AdCallBack: onError,code=" + i + ",message=" + s);
                                end();
                            }

                            @Override
                            public void onLoaded() {
                                Log.e(TAG, "AdCallBack: onLoaded");
                            }

                            @Override
                            public void onClose() {
                                Log.e(TAG, "AdCallBack: onClose");
                                end();
                            }

                            @Override
                            public void onSkip() {
                                Log.e(TAG, "AdCallBack: onSkip");
                                end();
                            }
                        }, mSplashContainer, 0, 0);
                        break;
                    case 101:
                        Log.e(TAG, "handleMessage: AppHandlerMsg.GO_NEXT_PAGE");
                        startNextActivity();
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                // Any failure in either case, including one thrown by showAd, still moves on to
                // MainActivity so a failing ad does not hold the user on the splash.
                e.printStackTrace();
                startNextActivity();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mSplashContainer = findViewById(R.id.splash_container);
        Log.e(TAG, "--- SplashActivity onCreate");

        PGSoulUtil.hideNavigationBar(this);
        //设置渠道和产品
        setSDKChannelAndProduct();
        // mHandler is the handler whose messages 100 and 101 drive this screen; the channel and
        // product keys were set on ReadAssetsConfig just before this call.
        AdManager.getInstance().init(getApplicationContext(), mHandler);
        //申请权限
        requestPermissions();
        //统计登录事件
        AdvEvent.sendLoginStatis(DeviceIdUtil.getDeviceId(this));
    }

    private void requestPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Both branches end in getSplashAdvControl: directly here, or through onPermissionsGranted
        // or onPermissionsDenied for request code 10000.
        if (MyEasyPermissions.hasPermissions(this, permissions)) {
            //有权限 SD卡或手机信息
            Log.e(TAG, "-------have Permissions");
            getSplashAdvControl();
        } else {
            //没有权限
            MyEasyPermissions.requestPermissions(SplashActivity.this, "",
                    10000, permissions);
        }
    }

    void setSDKChannelAndProduct(){
        ReadAssetsConfig.setKeyChannel(BuildConfig.yehuo_sdk_channel);
        ReadAssetsConfig.setKeyProduct(BuildConfig.yehuo_sdk_product);
    }


    private void getSplashAdvControl() {
        // The POST runs on a new thread to keep network work off the UI thread; results reach the
        // UI only through mHandler or runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                // The request fields are fixed except ch, the build's channel tag taken from
                // MyApplication.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("idg", "20200708");
                paramMap.put("env", "PRD");
                paramMap.put("version", "1.0.0");
                paramMap.put("ch", MyApplication.ch);
                paramMap.put("plf", "Android");
                String res = HttpUtils.submitPostData(controlUrl, paramMap, "utf-8");
                Log.e(TAG, "---------getSplashAdvControl:" + res);
                try {
                    JSONObject resJson = new JSONObject(res);
                    // Only result "0" reads SwitchControl; any other result skips the dialog and
                    // goes on, through 101 on the main thread, which startNextActivity's views need.
                    if ("0".equals(resJson.getString("result"))) {
                        JSONObject switchControlJson = new JSONObject(resJson.getString("SwitchControl"));
                        String privacyDialog = switchControlJson.getString("PrivacyDialog");
                        if ("1".endsWith(privacyDialog)) {
                            enablePrivacyDialog();
                            Log.i(TAG, "隐私政策开");
                        } else {
                            Log.i(TAG, "隐私政策关");
                            mHandler.sendEmptyMessage(101);
                        }

                    } else {
                        mHandler.sendEmptyMessage(101);
                    }

                } catch (JSONException e) {
                    // An answer that cannot be parsed, or that lacks result, SwitchControl or
                    // PrivacyDialog, falls back to the privacy dialog path rather than stopping.
                    e.printStackTrace();
                    enablePrivacyDialog();
                }
            }
        }).start();
    }

    private void enablePrivacyDialog() {
        // Called from the worker thread, so the dialog is built on the UI thread through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPrivacyDialog();
            }
        });
    }


    /**
     * Can be reached more than once, for example from the control answer and then from the splash
     * ad's end, and each call starts MainActivity again.
     */
    private void startNextActivity() {
        // Empties the container so a splash ad view is dropped before MainActivity opens.
        if (mSplashContainer.getChildCount() > 0) {
            mSplashContainer.removeAllViews();
        }
        Log.e(TAG, "startNextActivity");

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        //设置切换动画，延迟关闭当前页面
        overridePendingTransition(getResourceId("alpha_in","anim"),getResourceId("alpha_out","anim"));
        // finish is delayed 5000 ms on the main looper, so this activity stays under MainActivity
        // in the back stack for that time.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.finish();
                Log.e(TAG, "run:  SplashActivity.this.finish()");
            }
        },5000);
    }

    private void showPrivacyDialog(){
        //展示隐私弹窗
        Log.e(TAG, "showPrivacyDialog: AdManager.getInstance().hasAd()="+AdManager.getInstance().hasAd() );
        Log.e(TAG, "showPrivacyDialog: getIsShowPrivacyDialog="+SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext()) );
        // The dialog appears only when AdManager reports no ad and the stored preference says to
        // show it; in every other case the user goes straight to MainActivity.
        if (!AdManager.getInstance().hasAd() && SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
            Log.e(TAG, "showPrivacyDialog");
            PrivacyDialog.showPrivacyDialog(getApplicationContext(), this, new PrivacyDialogCallback() {
                @Override
                public void onAgree() {
                    startNextActivity();
                }

                @Override
                public void onRefuse() {
                    // Refusing ends the whole process with status 0 instead of opening
                    // MainActivity.
                    System.exit(0);
                }
            });
        } else {
            startNextActivity();
        }
    }

    private int getResourceId(String name, String defType){
        // Resolves a resource by name and type in this package at run time; for example
        // ("alpha_in", "anim") yields the id of anim/alpha_in, or 0 if there is none.
        return getResources().getIdentifier(name,defType,getPackageName());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsGranted:" + requestCode);
        if (requestCode == 10000) {
            getSplashAdvControl();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsDenied:" + requestCode);
        // Denial only shows a toast; the control request still goes out, so the app carries on
        // without the permissions.
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_LONG).show();
        if (requestCode == 10000){
            getSplashAdvControl();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to MyEasyPermissions with this activity as its callback target.
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

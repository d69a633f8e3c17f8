package com.ad.adcoresdk.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ad.adcoresdk.manager.beans.ReqConfig;

/**
 * The ad core's background thread: ReqConfig's blocking HTTP call runs here, off the main thread.
 */
public class ServiceHandler {
    //100: 刷新广告配置
    private static final HandlerThread thread = new HandlerThread("ServiceHandler");

    static {
        thread.start();
    }

    /**
     * This must stay below the static block. getLooper() returns null until the thread has
     * started, and a Handler cannot take a null looper.
     */
    private static final Handler handler = new Handler(thread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other codes are dropped. Messages run one at a time, so repeated refreshes never
            // overlap.
            if (msg.what == 100) {
                new ReqConfig().run();
            }
        }
    };

    public static void sendMsg(int what) {
        handler.sendEmptyMessage(what);
    }
}

/*
 * Reads single values from the properties file files/info.ini in the app's assets. The key names
 * are public statics, and the setters can replace them.
 */
package com.ad.adcoresdk.manager;

import android.content.Context;

import com.ad.adcoresdk.tools.Lg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReadAssetsConfig {

    private static final String assetsConfigFile = "files/info.ini";
    /**
     * Changing these keys changes what AdManager.getChannel and ReqConfig read.
     */
    public static String KEY_CHANNEL = "channel";
    public static String KEY_PRODUCT = "product";

    /**
     * Returns "" when the key is absent, and null when the asset cannot be opened or loaded. The
     * stream is closed on every path.
     */
    public static String readKey(Context ctx, String key) {

        InputStream in = null;
        String ret = null;
        try {
            in = ctx.getAssets().open(assetsConfigFile);
            Properties pp = new Properties();
            pp.load(in);
            ret = pp.getProperty(key, "");
        } catch (IOException e) {
            // 配置文件不可读时返回已读到的值（通常为 null）
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                    Lg.e(e);
                }
            }
        }

        return ret;
    }

    public static void setKeyChannel(String keyChannel) {
        KEY_CHANNEL = keyChannel;
    }

    public static void setKeyProduct(String keyProduct) {
        KEY_PRODUCT = keyProduct;
    }
}

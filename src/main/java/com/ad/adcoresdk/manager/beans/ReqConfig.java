/*
 * Fetches the ad configuration from a server and installs it into AdManager. run clears the
 * current configuration and its cache, then makes a blocking POST of JSON built by initParams. On
 * status 0 it builds an RHAdData, caches it in "cache.data", applies it through initAd and sends
 * message 100; every other outcome sends 101. Clipboard fields captured by initParams are kept in
 * clipDatas, and checkClip later uses them to narrow the list to a single network.
 */
package com.ad.adcoresdk.manager.beans;

import android.content.Context;
import android.util.Log;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.ad.adcoresdk.tools.FastJsonUtil;
import com.ad.adcoresdk.tools.FileTool;
import com.ad.adcoresdk.tools.Lg;
import com.ad.adcoresdk.tools.ToolUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ReqConfig {
    /**
     * Set by initParams. Index 1 is sent as sericode, index 2 names a network and index 3 a slot
     * type for checkClip, so initParams must run first on the same instance.
     */
    String[] clipDatas;

    /**
     * Any exception makes this return null, and run then skips the request and sends 101. A
     * failure reading the IMEI alone does not; imei is just sent as null.
     */
    private JSONObject initParams() {
        try {
            Context ctx = AdManager.getInstance().getContext();
            clipDatas = ToolUtil.getClipData(ctx);
            // 获取渠道和产品
            String channel = ReadAssetsConfig.readKey(ctx, ReadAssetsConfig.KEY_CHANNEL);
            String product = ReadAssetsConfig.readKey(ctx, ReadAssetsConfig.KEY_PRODUCT);
            Log.e("---coreSdk", "---initParams:当前的channel=" + channel + "; 当前的product=" + product);
            JSONObject json = new JSONObject();
            String pName = ctx.getPackageName(); // 获取包名
            String pVersion = ToolUtil.getVersionName(ctx, pName); // 获取版本号
            String imei = null;
            try {
                imei = ToolUtil.getIMEI(ctx);
            } catch (Throwable e) {

            }
            json.put("version", pVersion);
            json.put("packageName", pName);
            json.put("channel", channel);
            json.put("imei", imei);
            json.put("product", product);
            // Falls back to "0" unless the clipboard array has at least two elements.
            String sericode = clipDatas != null && clipDatas.length > 1 ? clipDatas[1] : "0";
            json.put("sericode", sericode);
            return json;
        } catch (Throwable e) {
            Lg.e(e);
        }
        return null;
    }

    public void run() {
        try {

            // Reset happens before the request, so a failed fetch leaves no configuration and no
            // cache behind.
            AdManager.getInstance().resetAd();

            // The system property adconfig.url, if set, overrides the default endpoint.
            HttpPost httpPost = new HttpPost(System.getProperty("adconfig.url", "https://adconfig.example/advertises/ad/list"));
            httpPost.addHeader("Content-Type", "application/json");
            JSONObject json = initParams();
            if (json != null) {

                StringEntity se = new StringEntity(json.toString(), "utf-8");

                HttpClient client = new DefaultHttpClient();
                httpPost.setEntity(se);
                HttpResponse response = client.execute(httpPost);

                // The body is read in full before the connection manager is shut down.
                JSONObject jsonObject = JSONObject.parseObject(EntityUtils.toString(response.getEntity(), "utf-8"));
                client.getConnectionManager().shutdown();

                // 返回状态码如果是0，请求成功
                if (jsonObject.getIntValue("status") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    RHAdData adData = new RHAdData();
                    adData.setUserId(data.getIntValue("id"));
                    String sdkSource = data.getString("sdkSource");
                    List<AdInfo> adInfos = FastJsonUtil.getJsonArrayToList(data.getJSONArray("adConfigList"), AdInfo.class);
                    // checkClip may shrink adInfos in place, so it runs before the list is stored.
                    adData.setSdkSource(this.checkClip(sdkSource, adInfos));
                    adData.setAdInfos(adInfos);
                    // Cached before initAd so that a later init loads this same configuration.
                    FileTool.writeObject(AdManager.getInstance().getContext(), "cache.data", adData);

                    AdManager.getInstance().initAd(adData);
                    AdManager.getInstance().sendAppHandleMsg(100);
                    return;
                } else {
                    Lg.e(jsonObject.getString("msg"));
                }
            }
            // Reached when initParams returned null or the status was not 0.
            AdManager.getInstance().sendAppHandleMsg(101);
        } catch (Throwable e) {
            AdManager.getInstance().sendAppHandleMsg(101);
            Lg.e(e);
        }
    }

    /**
     * Acts only when the clipboard array has at least four elements. Each entry whose sdkName
     * equals clipDatas[2] has its other slot ids blanked: "ban" keeps banId, "pop" keeps popId,
     * "open" keeps openId, and any other type blanks nothing. The last matching entry replaces the
     * whole list, and its name becomes the source. For example, clipboard [_, _, "X", "pop"] with
     * list [X, Y] leaves [X] with only popId set and returns "X". With no match, the server's
     * sdkSource is returned unchanged.
     */
    private String checkClip(String sdkSource, List<AdInfo> adInfos) {
        if (this.clipDatas != null && this.clipDatas.length > 3) {
            AdInfo tempAd = null;
            for (AdInfo adInfo : adInfos) {
                if (adInfo.getSdkName().equals(this.clipDatas[2])) {
                    String type = this.clipDatas[3];
                    if ("ban".equals(type)) {
                        adInfo.setPopId("");
                        adInfo.setOpenId("");
                        adInfo.setFeeId("");
                        adInfo.setSpId("");
                    } else if ("pop".equals(type)) {
                        adInfo.setBanId("");
                        adInfo.setOpenId("");
                        adInfo.setFeeId("");
                        adInfo.setSpId("");
                    } else if ("open".equals(type)) {
                        adInfo.setBanId("");
                        adInfo.setPopId("");
                        adInfo.setFeeId("");
                        adInfo.setSpId("");
                    }
                    tempAd = adInfo;
                }
            }
            if (tempAd != null) {
                adInfos.clear();
                adInfos.add(tempAd);
                sdkSource = tempAd.getSdkName();
            }
        }

        return sdkSource;
    }
}

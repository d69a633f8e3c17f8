/*
 * Robolectric tests of the ad core against Host's server, whose config data and received requests
 * they read and edit. A refresh is expected to post app info, cache and apply the config, and
 * answer the app with message 100 or 101. The tests also check that the clipboard can narrow the
 * config to one network, that ad requests fall through networks on failure, and that reset clears
 * everything. setUp reloads the server data, so editConfig changes last only for one test. All
 * calls go through AdManager's singleton, so the cached config carries over between refreshes
 * within a test.
 */
package com.mivelio.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.ad.adcoresdk.manager.beans.AdInfo;
import com.ad.adcoresdk.manager.beans.RHAdData;
import com.ad.adcoresdk.module.ADSdkEnum;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.module.BDAd.BQTAdSdk;
import com.ad.adcoresdk.module.GDT.GdtAdSdk;
import com.ad.adcoresdk.module.TTAd.TTAdManagerHolder;
import com.ad.adcoresdk.module.TTAd.TTAdSdk;
import com.ad.adcoresdk.tools.ToolUtil;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    /**
     * Key of the server's config entry, the one whose product and channel the first test checks.
     * Tests edit or remove it to change what the ad core receives.
     */
    private static final String CONFIG = "adconfig.balance.oppo";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The ad core's config cache. Tests expect it after a good refresh and gone after a failed
     * refresh or a reset.
     */
    private final File cache = new File(app.getFilesDir(), "cache.data");
    /** What the ad core tells the app: 100 config applied, 101 none. */
    private final List<Integer> answers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Main-looper handler passed to AdManager.init; it records each message's what, so after a
     * refresh the first entry is the ad core's answer.
     */
    private final Handler appHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(msg.what);
        }
    };

    @Before
    public void setUp() throws IOException {
        // load restores the server's data so edits from other tests do not leak in; clearing
        // received makes index 0 this test's first request.
        Host.server().load();
        Host.server().received.clear();
        // As the launch screen does before it starts the ad core.
        ReadAssetsConfig.setKeyChannel(BuildConfig.yehuo_sdk_channel);
        ReadAssetsConfig.setKeyProduct(BuildConfig.yehuo_sdk_product);
    }

    /** AdManager.init, then its answer to the app. */
    private int refresh() {
        // Cleared first so the wait below cannot be met by an answer left from an earlier refresh.
        answers.clear();
        AdManager.getInstance().init(app, appHandler);
        // The answer comes back asynchronously, so it is awaited rather than read straight after
        // init.
        Host.waitFor("the ad core's answer", () -> !answers.isEmpty());
        return answers.get(0);
    }

    private void editConfig(String from, String to) {
        String config = Host.server().data.getProperty(CONFIG);
        // Fails when the text to replace is absent, so a change to the server config cannot turn
        // an edit into a silent no-op.
        assertTrue(config.contains(from));
        Host.server().data.setProperty(CONFIG, config.replace(from, to));
    }

    @Test
    public void refreshPostsAppInfoAndCachesAndAppliesConfig() {
        // Three parts only: the second is expected as the request's sericode. With no fourth part
        // the config is not narrowed, so all three adapters are expected below.
        ToolUtil.setClipData(app, "code#A7#CSJ");
        assertEquals(100, refresh());
        String request = Host.server().received.get(0);
        // The recorded request is the path, one space, then the posted params as JSON.
        assertTrue(request.startsWith("/advertises/ad/list "));
        // Everything after the first space is parsed as the params object.
        JSONObject params = JSONObject.parseObject(request.substring(request.indexOf(' ') + 1));
        assertEquals("1.1.0", params.getString("version"));
        assertEquals(BuildConfig.APPLICATION_ID, params.getString("packageName"));
        assertEquals("oppo", params.getString("channel"));
        assertEquals("balance", params.getString("product"));
        assertEquals("A7", params.getString("sericode"));
        assertTrue(cache.exists());
        // 1001 must match the userId held in the server's config.
        assertEquals(1001, AdManager.getInstance().getUserId());
        assertTrue(AdManager.getInstance().getAdSdk("CSJ") instanceof TTAdSdk);
        assertTrue(AdManager.getInstance().getAdSdk("YLH") instanceof GdtAdSdk);
        assertTrue(AdManager.getInstance().getAdSdk("BQT") instanceof BQTAdSdk);
    }

    @Test
    public void failedRefreshSends101AndLeavesNoAd() throws IOException {
        assertEquals(100, refresh());
        // Kept to show that the second init sets the bytedance manager up again from the cached
        // config before its request fails.
        TTAdManager before = TTAdManagerHolder.get();
        // With the entry gone the server has no config to send, so the next refresh must answer
        // 101.
        Host.server().data.remove(CONFIG);
        assertEquals(101, refresh());
        assertFalse(AdManager.getInstance().hasAd());
        // A failed refresh must also drop the cache, not just the in-memory config.
        assertFalse(cache.exists());
        // The config cached by the first refresh was set up again by init, before the request.
        assertNotSame(before, TTAdManagerHolder.get());

        // Restores the config so the next refresh succeeds and the failure below comes from the
        // connection alone.
        Host.server().load();
        assertEquals(100, refresh());
        String url = System.getProperty("adconfig.url");
        // Port 0 takes a free port, and the socket closes at the end of the block, so the URL
        // points at a loopback port nothing listens on and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("adconfig.url", "http://127.0.0.1:" + closed.getLocalPort() + "/advertises/ad/list");
        }
        // The URL is restored in finally, so a failing assertion cannot leave later tests on the
        // dead port.
        try {
            assertEquals(101, refresh());
        } finally {
            System.setProperty("adconfig.url", url);
        }
        assertFalse(AdManager.getInstance().hasAd());
    }

    /**
     * The five slot ids in the order banId, popId, openId, feeId, spId, matching the columns of
     * keeps.
     */
    private static List<String> slots(AdInfo info) {
        return Arrays.asList(info.getBanId(), info.getPopId(), info.getOpenId(), info.getFeeId(), info.getSpId());
    }

    @Test
    public void clipboardPicksOneNetworkAndSlotType() {
        // YLH's five slot ids in the server's config, in slots order.
        List<String> ylh = Arrays.asList("2000000001", "2000000002", "2000000003", "2000000004", "2000000005");
        // Each row gives the clipboard's fourth part, then the slots expected after it: "ban"
        // keeps only banId and blanks the rest to "", while "all" keeps every slot.
        String[][] keeps = {{"ban", "2000000001", "", "", "", ""}, {"pop", "", "2000000002", "", "", ""},
                {"open", "", "", "2000000003", "", ""}, {"all"}};
        for (String[] keep : keeps) {
            ToolUtil.setClipData(app, "code#1#YLH#" + keep[0]);
            refresh();
            RHAdData data = AdManager.getInstance().getmAdData();
            assertEquals("YLH", data.getSdkSource());
            assertEquals(1, data.getAdInfos().size());
            // Six-entry rows compare their last five entries; the one-entry "all" row expects
            // YLH's full list.
            assertEquals(keep.length > 1 ? Arrays.asList(keep).subList(1, 6) : ylh, slots(data.getAdInfo(ADSdkEnum.YLH)));
        }
        // An unknown network, or a clip with no fourth part, leaves the config whole: CSJ stays
        // the source and all three networks stay listed.
        for (String clip : new String[]{"code#1#XYZ#ban", "code#1#YLH"}) {
            ToolUtil.setClipData(app, clip);
            refresh();
            RHAdData data = AdManager.getInstance().getmAdData();
            assertEquals("CSJ", data.getSdkSource());
            assertEquals(3, data.getAdInfos().size());
            assertEquals(ylh, slots(data.getAdInfo(ADSdkEnum.YLH)));
        }
    }

    /** Records what an ad tells its caller. */
    private static class Calls implements AdCallBack {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onClick(View view, int i) {
            calls.add("click");
        }

        @Override
        public void onShow(View view, int i) {
            calls.add("show");
        }

        @Override
        public void onError(int i, String s) {
            calls.add("error " + i + " " + s);
        }

        @Override
        public void onLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onSkip() {
            calls.add("skip");
        }
    }

    @Test
    public void failingNetworkFallsToNextAndLastFailureReachesCaller() {
        // Blanks a banId elsewhere and YLH's popId, and the edits below blank or remove the other
        // popIds. The banner must then fall through to YLH, and the interstitial finds no network
        // with a slot.
        editConfig("\"banId\":\"945100001\"", "\"banId\":\"\"");
        editConfig("\"popId\":\"945100002\"", "\"popId\":\"\"");
        editConfig("\"popId\":\"2000000002\"", "\"popId\":\"\"");
        editConfig("\"popId\":\"7000002\",", "");
        // Networks with no AdSdk here, passed over: one before YLH, one last.
        editConfig("\"spId\":\"945100004\"}", "\"spId\":\"945100004\"},{\"sdkName\":\"XYZ\"}");
        editConfig("\"spId\":\"7000005\"}", "\"spId\":\"7000005\"},{\"sdkName\":\"XYZ\"}");
        refresh();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Calls banner = new Calls();
        // Type 2 is the banner here, as the assertion on the container's child shows.
        AdManager.getInstance().showAd(2, activity, banner, container, 0, 0);
        Host.waitFor("the banner", () -> banner.calls.contains("show"));
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);

        Calls interstitial = new Calls();
        // Type 1 is the interstitial; after every network fails, the caller must still hear of it.
        AdManager.getInstance().showAd(1, activity, interstitial, null, 0, 0);
        Host.waitFor("the error", () -> !interstitial.calls.isEmpty());
        // A single entry proves that only one failure is passed on and that nothing else, such as
        // a show, was reported.
        assertEquals(Collections.singletonList("error -1 onNoAD"), interstitial.calls);
    }

    @Test
    public void resetAdClearsMemoryAndCache() {
        refresh();
        // resetAd must clear the config, the adapters and the cache file together.
        AdManager.getInstance().resetAd();
        assertFalse(AdManager.getInstance().hasAd());
        assertNull(AdManager.getInstance().getAdSdk("CSJ"));
        assertFalse(cache.exists());
    }

    @Test
    public void unknownNamesAndKeysGiveNothing() {
        // Names match exactly; unknown names and null give null rather than throwing.
        assertNull(ADSdkEnum.getSdk("XYZ"));
        assertNull(ADSdkEnum.getSdk(null));
        // A key missing from info.ini gives "", while the next check, with no info.ini at all,
        // expects null.
        assertEquals("", ReadAssetsConfig.readKey(app, "nokey"));
        // A context whose assets don't hold files/info.ini.
        assertNull(ReadAssetsConfig.readKey(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        }, ReadAssetsConfig.KEY_CHANNEL));
    }
}

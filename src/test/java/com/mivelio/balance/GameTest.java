/*
 * Robolectric tests that open MainActivity against Host's server and drive the game's ad events
 * through Event.SendEventToNative. They check the views the ads add, the stats the server
 * receives, and that shown ads leave on time or on a skip. setUp waits for the config fetched at
 * launch, then clears received requests, so each test sees only its own traffic. Time is moved
 * forward with the main looper's idleFor instead of real sleeps.
 */
package com.mivelio.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.ReadAssetsConfig;
import com.mivelio.balance.adv.AdvEvent;
import com.mivelio.balance.adv.AdvEventType;
import com.mivelio.balance.adv.AdvType;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private MainActivity game;
    private ViewGroup content;

    @Before
    public void setUp() throws IOException {
        Host.server().load();
        // As the launch screen does before it opens the game.
        ReadAssetsConfig.setKeyChannel(BuildConfig.yehuo_sdk_channel);
        ReadAssetsConfig.setKeyProduct(BuildConfig.yehuo_sdk_product);
        // Recorded just before the game is built and passed to Host.waitForConfig, tying the wait
        // to this launch.
        long opened = System.currentTimeMillis();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        content = game.findViewById(android.R.id.content);
        Host.waitForConfig(opened);
        // Cleared after the config arrives, so launch requests do not count in the tests' checks
        // of received requests.
        Host.server().received.clear();
    }

    private ViewGroup bannerContainer() {
        // The banner container is the player's second child, the view whose layout params the
        // first test checks.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    private static Set<String> stat(AdvType type, AdvEventType event) {
        // The exact form fields of one stat request, compared as a set, so field order does not
        // matter.
        return Set.of("opc=1", "advType=" + type.getValue(), "advEvent=" + event.getValue(), "partnerid=230", "deviceid=" + AdvEvent.deviceId);
    }

    /**
     * Passes once every listed stat has been seen, in any order and among any others.
     */
    private static void waitForStats(Set<String>... stats) {
        Host.waitFor("the stats", () -> Host.stats().containsAll(Arrays.asList(stats)));
    }

    private void passTime(long millis) {
        // Runs main-looper work due within that span, so delayed main-thread posts fire without
        // real waiting.
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void gameScreenShowsPlayerWithBannerContainerAndStartsAdCore() {
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getChildAt(1).getLayoutParams();
        // The banner container must sit centred at the bottom of the game.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // MainActivity's startup must hand the ad core the application context, not the activity.
        assertSame(game.getApplicationContext(), AdManager.getInstance().getContext());
        assertTrue(AdManager.getInstance().hasAd());
    }

    @Test
    public void bridgeAnswersChannelAndIgnoresUnknownEvents() {
        // getChannelId is answered from the build's channel. Any unknown name returns "" and, as
        // the checks below show, adds no view, banner or request, even after SHOW_MS.
        assertEquals(BuildConfig.CH, Event.SendEventToNative("getChannelId", ""));
        assertEquals("", Event.SendEventToNative("shop", ""));
        passTime(Placeholder.SHOW_MS);
        assertEquals(1, content.getChildCount());
        assertEquals(0, bannerContainer().getChildCount());
        assertEquals(Collections.emptyList(), new ArrayList<>(Host.server().received));
    }

    @Test
    public void bannerShowsInContainerAndCloses() {
        // The call returns "" at once; the ad arrives later, so the container is polled.
        assertEquals("", Event.SendEventToNative("banner", ""));
        Host.waitFor("the banner", () -> bannerContainer().getChildCount() > 0);
        waitForStats(stat(AdvType.BANNER, AdvEventType.REQUEST), stat(AdvType.BANNER, AdvEventType.SHOW));
        // Checked with no wait, so closeBanner must remove the banner before returning.
        Event.SendEventToNative("closeBanner", "");
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void interstitialShowsOverGameAndCloses() {
        Event.SendEventToNative("interstitial", "");
        // The interstitial appears as a second child of the content view, over the player.
        Host.waitFor("the interstitial", () -> content.getChildCount() == 2);
        waitForStats(stat(AdvType.INTERSTITIAL, AdvEventType.REQUEST), stat(AdvType.INTERSTITIAL, AdvEventType.SHOW));
        // After SHOW_MS it must have removed itself.
        passTime(Placeholder.SHOW_MS);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void rewardVideoPlaysOnceLoadedAndCompletesOnlyUnskipped() {
        Event.SendEventToNative("rewardVideo", "");
        Host.waitFor("the reward video", () -> content.getChildCount() == 2);
        ArrayList<View> skip = new ArrayList<>();
        // The skip button is found by its visible text.
        content.findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        // Skipping must close the video at once, and it must not count a COMPLETE.
        assertEquals(1, content.getChildCount());

        Event.SendEventToNative("rewardVideo", "");
        Host.waitFor("the reward video", () -> content.getChildCount() == 2);
        // Left to run its full length, the second play must close by itself.
        passTime(Placeholder.SHOW_MS);
        assertEquals(1, content.getChildCount());
        Set<String> complete = stat(AdvType.REWARD_VIDEO, AdvEventType.COMPLETE);
        waitForStats(stat(AdvType.REWARD_VIDEO, AdvEventType.REQUEST), stat(AdvType.REWARD_VIDEO, AdvEventType.SHOW), complete);
        // Exactly one COMPLETE across two plays, while both plays counted a SHOW.
        assertEquals(1, Collections.frequency(Host.stats(), complete));
        assertEquals(2, Collections.frequency(Host.stats(), stat(AdvType.REWARD_VIDEO, AdvEventType.SHOW)));
    }
}

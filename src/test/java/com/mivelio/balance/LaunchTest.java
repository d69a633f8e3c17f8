/*
 * Drives the launch screen under Robolectric against the loopback servers from Host and checks
 * where each answer leads. Each test resets the shared server's data and request log, builds a
 * SplashActivity, and uses Host.waitFor until a MainActivity start, a dialog, a splash ad view or
 * stats requests appear. Host.startedMainActivity drains the started intents on each call, so an
 * assertion after it sees only later starts.
 */
package com.mivelio.balance;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.mivelio.balance.utils.DeviceIdUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws IOException {
        // The server is started once for all tests, so its data is reloaded and its log cleared
        // here; otherwise a key removed, a flag set or stats logged by one test would carry into
        // the next.
        Host.server().load();
        Host.server().received.clear();
    }

    /** Starts the launch screen with no ad config to be had; its answer, 101, goes on to MainActivity. */
    private SplashActivity launchWithoutConfig() {
        Host.server().data.remove("adconfig.balance.oppo");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The default step is zero, so the main looper runs only tasks already due and its clock
        // stays still.
        Host.waitFor("101", () -> Host.startedMainActivity(splash));
        return splash;
    }

    private static void answerPermissions(SplashActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Checks the order too: storage first, then phone state. Every permission gets the same
        // result.
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static AlertDialog waitForPrivacyDialog() {
        // isShowing matters in a loop: a dialog dismissed in an earlier round stays the latest
        // until a new one shows.
        Host.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void answeredPermissionsLeadToControlRequestAndPrivacyDialog() {
        // Both the granted and the denied answer must bring up the privacy dialog. Dismissing it
        // without agreeing starts nothing, and the 101 start was already drained by
        // launchWithoutConfig.
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            SplashActivity splash = launchWithoutConfig();
            answerPermissions(splash, result);
            waitForPrivacyDialog().dismiss();
            assertFalse(Host.startedMainActivity(splash));
        }
        // The denied round runs last, so its toast is the latest one.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyDialogOffGoesOnToMainActivity() throws IOException {
        Host.server().data.setProperty("control.oppo_balance", "0");
        SplashActivity splash = launchWithoutConfig();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        Host.waitFor("MainActivity", () -> Host.startedMainActivity(splash));
        // Robolectric resets dialog state for each test, so null means no dialog showed at all.
        assertNull(ShadowDialog.getLatestDialog());

        // The answer comes while a splash ad shows: it takes the ad away and goes on, before the ad ends.
        Host.server().load();
        Host.server().data.setProperty("control.oppo_balance", "0");
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = shown.findViewById(R.id.splash_container);
        Host.waitFor("the splash ad", () -> container.getChildCount() > 0);
        answerPermissions(shown, PackageManager.PERMISSION_GRANTED);
        Host.waitFor("MainActivity", () -> Host.startedMainActivity(shown));
        // The clock never moved, so the ad's own end after Placeholder.SHOW_MS has not come; an
        // empty container means the answer removed the ad.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void agreeingOpensMainActivityAndIsRemembered() {
        SplashActivity splash = launchWithoutConfig();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        waitForPrivacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("MainActivity", () -> Host.startedMainActivity(splash));
        // The stored flag is cleared once the user agrees.
        assertFalse(SharedPreferencesTools.getIsShowPrivacyDialog(splash));

        SplashActivity again = launchWithoutConfig();
        answerPermissions(again, PackageManager.PERMISSION_GRANTED);
        Host.waitFor("MainActivity", () -> Host.startedMainActivity(again));
        // One dialog across both launches: the second launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void splashAdFillsContainerAndItsEndOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        Host.waitFor("the splash ad", () -> container.getChildCount() > 0);
        // Checked before the clock moves, so the ad has not ended yet.
        assertFalse(Host.startedMainActivity(splash));
        // Moving the clock by exactly Placeholder.SHOW_MS lets the splash ad's dismiss run.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(Placeholder.SHOW_MS));
        assertEquals(0, container.getChildCount());
        assertTrue(Host.startedMainActivity(splash));
    }

    @Test
    public void loginAndAdStatsReachStatsServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String device = "deviceid=" + DeviceIdUtil.getDeviceId(splash);
        Set<String> login = Set.of("opc=2", "partnerid=230", device);
        Set<String> splashShown = Set.of("opc=1", "advType=splash", "advEvent=show", "partnerid=230", device);
        // Each stats request is a set of fields, so order does not matter, and containsAll lets
        // other requests be logged too.
        Host.waitFor("the stats", () -> Host.stats().containsAll(Arrays.asList(login, splashShown)));
    }
}

package com.mivelio.balance;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ad.adcoresdk.manager.AdManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Placeholder;

/**
 * The app's start here, not a test: under Robolectric, plays the host's part (the system and the
 * user) and then the game engine's, passing each id of -Devents to Event.SendEventToNative.
 * stubs/start runs it against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * 20 ms per round matches the 20 ms sleep in Host.waitFor, so the looper clock roughly keeps
     * pace with wall time.
     */
    private static final Duration STEP = Duration.ofMillis(20);

    @Test
    public void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, SplashActivity.class.getName());
        // setup() takes the activity through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The user takes the time the ad core needs to answer the permission request: a config
        // applied, or 101 sending the launch screen on. That start is dropped; the control answer
        // starts MainActivity again, after the privacy dialog where it shows.
        Host.waitFor("the ad core", () -> AdManager.getInstance().hasAd() || Host.startedMainActivity(splash), STEP);
        // Read right after the wait, this records which of the two outcomes ended it.
        boolean configServed = AdManager.getInstance().hasAd();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("Launch: granting " + Arrays.toString(request.requestedPermissions));
        // The shadow application is granted the permissions as well as getting the result, so
        // later permission checks in the app see them as granted.
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Host.waitFor("MainActivity", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Launch: agreeing to the privacy dialog");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return Host.startedMainActivity(splash);
        }, STEP);
        // The time is taken before MainActivity opens, so a refresh it begins counts as newer.
        long opened = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Launch: MainActivity opened");
        // This waits only when the first wait ended with a config applied.
        if (configServed) {
            Host.waitForConfig(opened);
        }
        // The default "" splits to [""], and empty ids are skipped, so ",," or no -Devents sends
        // nothing.
        for (String eventId : System.getProperty("events", "").split(",")) {
            if (!eventId.isEmpty()) {
                System.out.println("Launch: SendEventToNative(" + eventId + ") answered \"" + Event.SendEventToNative(eventId, "") + "\"");
                long until = System.currentTimeMillis() + Placeholder.SHOW_MS + 500;
                Host.waitFor(eventId, () -> System.currentTimeMillis() > until, STEP);
            }
        }
    }
}

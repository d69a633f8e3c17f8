/*
 * Tests three helpers under Robolectric. MyEasyPermissions.onRequestPermissionsResult must call
 * each listed receiver once, passing over arguments that are not receivers.
 * HttpUtils.submitPostData must give an empty string when nothing listens, and
 * AdvEvent.preventQuickClick must refuse a call within its time window of the previous one.
 */
package com.mivelio.balance;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivelio.balance.adv.AdvEvent;
import com.mivelio.balance.utils.HttpUtils;
import com.mivelio.balance.utils.MyEasyPermissions;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void permissionResultGivesOneCallbackPerReceiver() {
        final List<String> calls = new ArrayList<>();
        MyEasyPermissions.PermissionCallbacks receiver = new MyEasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                calls.add("granted " + requestCode + " " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                calls.add("denied " + requestCode + " " + perms);
            }
        };
        String[] perms = {"a", "b"};
        // All granted gives one granted call with both names; the string is not a receiver and is
        // passed over.
        MyEasyPermissions.onRequestPermissionsResult(7, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED}, receiver, "not a receiver");
        // Mixed results give only one denied call, naming only the denied "b"; no granted call is
        // made for "a".
        MyEasyPermissions.onRequestPermissionsResult(7, perms, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}, receiver);
        assertEquals(Arrays.asList("granted 7 [a, b]", "denied 7 [b]"), calls);
    }

    @Test
    public void postToNoServerGivesEmptyAnswer() throws IOException {
        String url;
        // The socket is bound to a free port and closed at once, so nothing listens there and the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        assertEquals("", HttpUtils.submitPostData(url, Collections.singletonMap("opc", "2"), "utf-8"));
    }

    @Test
    public void quickClicksWithinWindowAreRefused() throws InterruptedException {
        AdvEvent event = AdvEvent.getInstance();
        // A negative window never refuses.
        assertTrue(event.preventQuickClick(-1));
        // A true here means the click is let through; this call comes within 60000 ms of the one
        // above, so it is refused.
        assertFalse(event.preventQuickClick(60000));
        Thread.sleep(20);
        // The 20 ms sleep is longer than the 10 ms window, so this call is let through.
        assertTrue(event.preventQuickClick(10));
    }
}

package com.mivelio.balance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ad.adcoresdk.manager.AdManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** What the tests and the launcher need of the app's host: its servers, and time passing. */
final class Host {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Host() {
    }

    /** The stand-in servers on loopback, started once, with the app's three settings pointed at them. */
    static AppServer server() {
        return Server.INSTANCE;
    }

    /**
     * Holder class: the server starts on the first call to server() and only once, because the JVM
     * runs a class initializer a single time even when several threads call it.
     */
    private static final class Server {
        static final AppServer INSTANCE = start();

        private static AppServer start() {
            try {
                // Port 0 lets the system pick a free port, so runs running side by side don't
                // collide.
                AppServer server = new AppServer(0);
                String base = "http://127.0.0.1:" + server.port();
                // The three properties are set before INSTANCE is assigned, so anyone who gets the
                // server through server() also sees them.
                System.setProperty("adconfig.url", base + "/advertises/ad/list");
                System.setProperty("control.url", base + "/1.0/1.0.0/getcontrol_prd.php");
                System.setProperty("stats.url", base + "/baobao/1.0/prd/index.php");
                return server;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        // A zero step runs only the main-looper tasks already due. The looper clock never moves
        // forward.
        waitFor(what, done, Duration.ZERO);
    }

    /**
     * Runs the main looper, moving its clock on by step each round, while background work goes on,
     * until done holds; fails after 20 s.
     */
    static void waitFor(String what, BooleanSupplier done, Duration step) {
        // The deadline uses wall time, not the looper clock. A large step can't make the wait time
        // out early.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before the check, so a condition met by tasks already posted
            // ends the wait without sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep lets background threads, such as server requests, make progress
                // between rounds. A step of 20 ms keeps the looper clock close to wall time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Whether the activity started MainActivity since the last call; other intents, such as the
     * permission request, are passed over.
     */
    static boolean startedMainActivity(Activity activity) {
        boolean started = false;
        // This drains every started intent, so a second call answers false unless a new start
        // happened in between.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // |= keeps the loop going after a match, so intents queued behind it are drained too.
            started |= intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName());
        }
        return started;
    }

    /** Waits for a config refresh begun after since (ms) to be cached and applied. */
    static void waitForConfig(long since) {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache.data");
        // lastModified() gives 0 for a missing file, so with since >= 0 this also waits for the
        // file to appear.
        waitFor("the ad config", () -> cache.lastModified() > since && AdManager.getInstance().hasAd());
    }

    /** The stats requests the server got so far, each as its set of "name=value" fields. */
    static List<Set<String>> stats() {
        List<Set<String>> stats = new ArrayList<>();
        // The request list is read under its own lock.
        synchronized (server().received) {
            for (String request : server().received) {
                if (request.startsWith("/baobao/")) {
                    // The body is everything after the first space, split on "&". For example,
                    // "/baobao/1.0/prd/index.php opc=2&partnerid=230" becomes {"opc=2",
                    // "partnerid=230"}. Field order is lost and repeated fields merge.
                    stats.add(new HashSet<>(Arrays.asList(request.substring(request.indexOf(' ') + 1).split("&"))));
                }
            }
        }
        return stats;
    }
}

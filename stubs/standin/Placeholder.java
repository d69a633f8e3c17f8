/*
 * Stand-in helper, not any vendor's code: the ad network stand-ins in stubs/ show their ads as
 * Placeholder views and call their listeners back on the main thread through it.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Placeholder {
    /** How long a splash, interstitial or full-screen placeholder stays before it ends itself. */
    public static final long SHOW_MS = 3000;
    public static final int CSJ = Color.rgb(21, 101, 192);
    public static final int YLH = Color.rgb(46, 125, 50);
    public static final int BQT = Color.rgb(183, 28, 28);

    private Placeholder() {
    }

    /** One solid colour with the network and format as its word; a tap is the ad's click. */
    public static TextView view(Context context, int colour, String word, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        view.setText(word);
        view.setOnClickListener(click);
        return view;
    }

    /** Loads on the main thread: a slot id that is empty fails, any other loads. */
    public static void load(String slotId, Runnable failed, Runnable loaded) {
        post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                failed.run();
            } else {
                loaded.run();
            }
        });
    }

    public static void later(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        later(runnable, 0);
    }

    /** Lays the view over the activity, and closes it after SHOW_MS. */
    public static void overlay(Activity activity, final View view, final Runnable onClose) {
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        later(() -> close(view, onClose), SHOW_MS);
    }

    /** Takes the view away and runs onClose, once: nothing when there is none or it is already gone. */
    public static void close(View view, Runnable onClose) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            onClose.run();
        }
    }
}

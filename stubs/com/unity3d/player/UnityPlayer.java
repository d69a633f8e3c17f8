/*
 * Stand-in for Unity's player, not its code: a view that shows a plain placeholder where the game
 * would run. The game's side of the bridge (Event.SendEventToNative) is played by the launcher.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import standin.Placeholder;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        addView(Placeholder.view(context, Color.rgb(33, 33, 33), "Unity game", null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}

package com.mivelio.balance;

import android.app.Activity;
import android.os.Bundle;

import com.mivelio.balance.adv.AdvEvent;
import com.unity3d.player.UnityPlayer;

/**
 * The game screen: hosts the Unity player and starts the ad core for the game's ad events.
 */
public class MainActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // The player is already the content view when initAdvSdk runs, and it is handed the player
        // itself.
        AdvEvent.getInstance().initAdvSdk(this, mUnityPlayer);
    }
}

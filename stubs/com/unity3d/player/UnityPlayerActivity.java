/*
 * Stand-in for Unity's UnityPlayerActivity, which the Unity engine ships and which is not
 * rebuilt here: an Activity that creates the player view and shows it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike Unity's, forwards no lifecycle.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}

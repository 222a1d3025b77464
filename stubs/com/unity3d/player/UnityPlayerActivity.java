// Stand-in for Unity's player activity: the engine is not rebuilt here. It shows the stand-in
// UnityPlayer view as its content.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Passes no pause or resume on, unlike Unity's.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}

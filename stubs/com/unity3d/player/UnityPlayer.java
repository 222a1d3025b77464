// Stand-in for Unity's player view: the engine is not rebuilt here. It only sets currentActivity
// and logs, under the tag "Unity", each message the Java side sends to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public View getView() {
        return this;
    }

    /**
     * Unity calls method on GameObject obj, but this stub reaches no game.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + " " + msg);
    }
}

/*
 * Debug logging that writes to Log.d only while OutFace's process-wide debug flag is on.
 */
package fly.fish.tools;

import android.util.Log;

import fly.fish.aidl.OutFace;

public class MLog {
    public static void a(String tag, String msg) {
        if (OutFace.isDebug()) {
            Log.d(tag, msg);
        }
    }
}

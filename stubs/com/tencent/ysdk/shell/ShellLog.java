// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.shell;

import android.util.Log;

public class ShellLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

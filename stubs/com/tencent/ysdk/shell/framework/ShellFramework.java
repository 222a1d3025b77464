// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.shell.framework;

import android.content.Context;

/**
 * Holds the context YSDK's views load their resources from; its caller sets it.
 */
public class ShellFramework {
    private static final ShellFramework instance = new ShellFramework();
    private Context context;

    public static ShellFramework getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

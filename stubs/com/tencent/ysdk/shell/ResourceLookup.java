// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.ShellFramework;

/**
 * Resource ids by name, in the package of ShellFramework's context.
 */
public class ResourceLookup {
    public static int getLayoutId(String name) {
        return lookup(name, "layout");
    }

    public static int getViewId(String name) {
        return lookup(name, "id");
    }

    public static int getDrawableId(String name) {
        return lookup(name, "drawable");
    }

    private static int lookup(String name, String type) {
        Context context = ShellFramework.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

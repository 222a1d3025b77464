// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi instance = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return instance;
    }

    /**
     * Only logs, while YSDK acts on the named feature.
     */
    public void performFeature(String feature) {
        Log.i("YSDK", "performFeature " + feature);
    }
}

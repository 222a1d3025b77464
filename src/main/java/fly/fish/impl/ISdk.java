/*
 * Contract for a channel adapter: OutFace forwards application creation, launch init, activity
 * setup, login, pay, role data, exit, logout, activity results and forum opening to it.
 */
package fly.fish.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import fly.fish.aidl.CallBackListener;

/**
 * A channel SDK adapter, driven by OutFace.
 */
public interface ISdk {
    void applicationOnCreate(Application application);

    void InitLaunch(Activity activity, boolean isCheck, CallBackListener callBackListener);

    void initSDK(Activity activity);

    void loginSDK(Activity activity, Intent intent);

    void paySDK(Activity activity, Intent intent);

    /**
     * The overload OutFace.pay uses, given the order, notify URL and product fields both in the
     * intent and as arguments.
     */
    void paySDK(Activity activity, Intent intent, String order, String paynotifyurl, String productId, String subject, String callbackInfo);

    void submitData(String data);

    void exit(Activity activity);

    void logout(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void callPerformFeatureBBS();
}

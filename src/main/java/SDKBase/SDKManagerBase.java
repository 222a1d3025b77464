/*
 * Abstract base for the object that takes each decoded Unity message in OnRecMsg, picks the
 * handler in arrSdkStateBases at the slot GetOperateIndex gives for its type, and relays every
 * activity lifecycle call to the channel SDK through mOutFace.
 */
package SDKBase;

import android.content.Intent;

import fly.fish.aidl.OutFace;

import org.json.JSONObject;

/**
 * Routes Unity messages to the state objects and forwards the activity lifecycle to the SDK.
 */
public abstract class SDKManagerBase {
    public SDKStateBase[] arrSdkStateBases;
    public OutFace mOutFace;
    public boolean isHadExitBox;

    public abstract void OnRecMsg(JSONObject jsonMsg);

    public abstract int GetOperateIndex(enSDKOperateType enOperateType);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Starts login on the UI thread. It sets the login protocol check, reads gamekey, and calls
 * OutFace.login with the current activity and an empty second argument.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Login extends SDKStateBase {

    public SDK_Login(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }

    @Override
    public void OnRecMsg(final JSONObject jsonMsg) {
        // When the manager has already dispatched this message on the UI thread, runOnUiThread
        // runs the Runnable at once instead of queueing it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDK_Manager mSdkManager = (SDK_Manager) SDK_Login.this.mSdkManager;
                if (mSdkManager == null) {
                    UnityBridge.SendException2Unity("Login.RecvMsgFromUnity,SDK管理器为NULL");
                    return;
                }
                
                try {
                    // 登陆前先设置登陆要勾选协议
                    UnityBridge.SetLoginCheckProtocol();

                    // The protocol check is set before this read, so it stays set even when
                    // gamekey is missing and login is skipped.
                    String gamekey = jsonMsg.getString("gamekey");

                    mSdkManager.mOutFace.login(UnityPlayer.currentActivity, "", gamekey);
                } catch (JSONException e) {
                    System.out.println("OnRecMsg：  message=" + e.toString());
                }
            }
        });

    }
}

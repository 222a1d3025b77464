/*
 * Handles the exit-game request by asking the manager's OutFace to quit with the current Unity
 * activity. It first checks that the manager and its OutFace both exist. If either is missing,
 * that is reported to Unity as an exception and nothing quits.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import fly.fish.aidl.OutFace;

import org.json.JSONObject;

public class SDK_ExitGame extends SDKStateBase {
    public SDK_ExitGame(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }

    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager)this.mSdkManager;
        System.out.println("SDK_ExitGame：OnRecMsg  111");
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("BELVALIA_ExitGame.RecvMsgFromUnity,SDK管理器为NULL");
            return;
        }
        // OutFace is read from the manager on each call, so a later assignment to it takes effect
        // here.
        OutFace mOutFace = mSdkManager.mOutFace;
        if (mOutFace == null) {
            UnityBridge.SendException2Unity("BELVALIA_ExitGame.RecvMsgFromUnity,OutFace为NULL");
            return;
        }
        System.out.println("SDK_ExitGame：OnRecMsg  222");
        mOutFace.outQuit(UnityPlayer.currentActivity);
    }
}

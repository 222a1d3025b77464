/*
 * Passes the role info to OutFace.outInGame as the whole message converted to a string, then logs.
 * A null manager is reported to Unity instead.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONObject;

public class SDK_SendUserInfo extends SDKStateBase {
    public SDK_SendUserInfo(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }
    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager)this.mSdkManager;
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_SendUserInfo.OnRecMsg,SDK管理器为NULL");
            return;
        }
        // The manager passes the same message object here, so this string still contains the
        // enSDKOperateType key it used for routing.
        mSdkManager.mOutFace.outInGame(jsonMsg.toString());
        System.out.println("传入角色信息 执行");
    }
}

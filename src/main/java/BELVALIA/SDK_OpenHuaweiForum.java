/*
 * Opens the forum page through othopenForumPage on OutFace, passing no activity. A null manager is
 * reported to Unity and nothing opens. A log line follows the call.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONObject;

// 华为社区
public class SDK_OpenHuaweiForum extends SDKStateBase {
    public SDK_OpenHuaweiForum(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }
    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager)this.mSdkManager;
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_OpenHuaweiForum.OnRecMsg,SDK管理器为NULL");
            return;
        }
        mSdkManager.mOutFace.othopenForumPage();
        System.out.println("打开华为社区");
    }
}

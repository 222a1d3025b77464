/*
 * Initializes OutFace from Unity's init message. It reads cpid, gameid, gamekey, gamename and
 * isproto, may turn on the login protocol check, then calls OutFace.init. A missing key is not
 * thrown; it is sent back to Unity as an init result marked OtherExc that carries the exception
 * text.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKResultData;
import SDKBase.SDKStateBase;
import SDKBase.enSDKOperateResult;
import SDKBase.enSDKOperateType;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_Init extends SDKStateBase {
    public SDK_Init(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }
    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("BELVALIA_Init.RecvMsgFromUnity,SDK管理器为NULL");
            return;
        }
        try {
            String cpid = jsonMsg.getString("cpid");
            String gameid = jsonMsg.getString("gameid");
            String gamekey = jsonMsg.getString("gamekey");
            String gamename = jsonMsg.getString("gamename");
            String isproto = jsonMsg.getString("isproto");
            // 直接在初始化方设置登录要勾选协议
            if (isproto.compareTo("1") == 0)
            {
                UnityBridge.SetLoginCheckProtocol();
            }
            System.out.println("isproto:" +isproto);
            mSdkManager.mOutFace.init(cpid, gameid, gamekey, gamename);
        } catch (JSONException e) {
            System.out.println("初始化失败"+"message=" + e.toString());
            JSONObject bean = new JSONObject();
            try {
                bean.put("messageCode",e.toString());
                bean.put("message", e.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            // The three trailing empty strings fill the remaining SDKResultData arguments. bean
            // carries the same exception text under both messageCode and message.
            SDKResultData sdkResultData = new SDKResultData(enSDKOperateType.enOperateType_AG_Init, enSDKOperateResult.enOperateResult_OtherExc,bean,"","","");
            UnityBridge.SendSDKMsg2Unity(sdkResultData.GetJson());
        }


    }
}

/*
 * Handles a custom-event request from Unity. It reads an operate name and a numeric code, then
 * either passes the code to the share helper with the current activity, or passes the code and
 * urldata to the data reporter. Any other operate value does nothing.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.DataReportUtil;
import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import fly.fish.othersdk.JGSHaretools;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_CustomEvent extends SDKStateBase {
    public SDK_CustomEvent(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }
    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_CustomEvent.OnRecMsg,SDK管理器为NULL");
            return;
        }
        try {
            String operate = jsonMsg.getString("operate");
            String code = jsonMsg.getString("code");
            // The code arrives as a string and must be a decimal integer; for example "3" becomes
            // 3. Any other text makes parseInt throw NumberFormatException, which the
            // JSONException handler below does not catch.
            int int_code = Integer.parseInt(code);
            System.out.println("CustomEvent code = " + int_code);
            if(operate.equals("othshare"))// 分享
            {
                JGSHaretools.othshare(UnityPlayer.currentActivity,int_code);
            }
            else if(operate.equals("reportdata"))//上报数据
            {
                String urldata = jsonMsg.getString("urldata");
                System.out.println("CustomEvent urldata = " + urldata);
                DataReportUtil.reportData(int_code,urldata);
            }
        } catch (JSONException e) {
            System.out.println("OnRecMsg：  message=" + e.toString());
        }
    }
}

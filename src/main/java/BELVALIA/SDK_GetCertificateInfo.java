/*
 * Requests certification info from OutFace and answers Unity through a callback. The callback
 * turns the success flag into an OK or Fail result and packs it, with hasAdult and age, into a
 * SDK_GetCertificateInfoResult tagged with the certificate-info operate type. It then sends that
 * result's JSON to Unity.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;
import SDKBase.enSDKOperateResult;
import SDKBase.enSDKOperateType;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import fly.fish.othersdk.GetCertificationInfoCallback;

import org.json.JSONObject;

public class SDK_GetCertificateInfo extends SDKStateBase {
    public SDK_GetCertificateInfo(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }
    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager) this.mSdkManager;
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_GetCertificateInfo.OnRecMsg,SDK管理器为NULL");
            return;
        }

        GetCertificationInfoCallback getCertificationInfoCallback = new GetCertificationInfoCallback() {

            @Override
            public void callback(boolean isSuccess, String hasAdult, String age) {
                System.out.println("getCertificateInfo "+isSuccess + " hasAdult: " + hasAdult + "age: " +age);
                // Fail is the default, so only isSuccess true gives OK. hasAdult and age are
                // passed through unchanged in both cases.
                enSDKOperateResult operateResult = enSDKOperateResult.enOperateResult_Fail;
                if (isSuccess)
                {
                    operateResult = enSDKOperateResult.enOperateResult_OK;
                }
                SDK_GetCertificateInfoResult sdkGetCertificateInfoResult = new SDK_GetCertificateInfoResult(enSDKOperateType.enOperateType_AG_CertificateInfo,
                        operateResult, hasAdult, age);
                UnityBridge.SendSDKMsg2Unity(sdkGetCertificateInfoResult.GetJson());
            }
        };
        // This call sends nothing to Unity itself; the result reaches Unity only when OutFace
        // invokes the callback.
        mSdkManager.mOutFace.getCertificateInfo(UnityPlayer.currentActivity,getCertificationInfoCallback);
    }
}

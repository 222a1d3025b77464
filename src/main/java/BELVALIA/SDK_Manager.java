/*
 * Routes Unity JSON messages to per-operation handlers. The constructor fills an array, indexed by
 * the enSDKOperateType index, with one handler per supported operation. OnRecMsg maps the
 * message's enSDKOperateType name to that index and runs the matching handler on the UI thread,
 * except Logout, which goes straight to OutFace. The activity lifecycle callbacks forward to the
 * matching OutFace methods with the current activity and do nothing while mOutFace is null.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;
import SDKBase.enSDKOperateType;

import android.content.Intent;

import com.sdk.zhouyou.JSONUtil;
import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class SDK_Manager extends SDKManagerBase {
    public  SDK_Manager(){
        // The array length is the index of AG_End, so every operation index must be below it.
        // Slots not assigned below stay null.
        arrSdkStateBases = new SDKStateBase[GetOperateIndex(enSDKOperateType.enOperateType_AG_End)];
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_Init)] = new SDK_Init(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_Login)] = new SDK_Login(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_UserInfo)] = new SDK_SendUserInfo(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_ExitGame)] = new SDK_ExitGame(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_Recharge)] = new SDK_Recharge(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_CustomEvent)] = new SDK_CustomEvent(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_CertificateInfo)] = new SDK_GetCertificateInfo(this);
        arrSdkStateBases[GetOperateIndex(enSDKOperateType.enOperateType_AG_HuaweiForum)] = new SDK_OpenHuaweiForum(this);
    }
    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        // The type name must match an enum constant exactly, for example "enOperateType_AG_Login".
        // For any other name, Enum.valueOf throws IllegalArgumentException.
        int operateTypeInt = Enum.valueOf(enSDKOperateType.class, JSONUtil.getString(jsonMsg,"enSDKOperateType")).getIndex();
        if (operateTypeInt >= 0 && operateTypeInt < arrSdkStateBases.length){
            // Logout is checked before dispatch and runs on the calling thread, so it needs no
            // entry in the array.
            if (operateTypeInt == enSDKOperateType.enOperateType_AG_Logout.getIndex()) {
                mOutFace.outLogout(UnityPlayer.currentActivity);
                return;
            }

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Runnable captures operateTypeInt and jsonMsg, so both must stay
                    // effectively final.
                    SDK_Manager.this.arrSdkStateBases[operateTypeInt].OnRecMsg(jsonMsg);
                }
            });

        }
        else {
            // An out-of-range index is reported to Unity instead of being thrown.
            UnityBridge.SendException2Unity("SDKManager.RecvMsgFromUnity,不存在sdkOperateType:"+ operateTypeInt);
            return;
        }

    }

    @Override
    public int GetOperateIndex(enSDKOperateType enOperateType) {
        // Indices come directly from the enum's getIndex, so changing those indices changes which
        // array slot each handler occupies.
        return enOperateType.getIndex();
    }

    @Override
    public void onStart() {
        if (mOutFace == null)
            return;
        mOutFace.outOnStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onRestart() {
        if (mOutFace == null)
            return;
        mOutFace.outRestart(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume() {
        if (mOutFace == null)
            return;
        mOutFace.outOnResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause() {
        if (mOutFace == null)
            return;
        mOutFace.outOnPause(UnityPlayer.currentActivity);
    }

    @Override
    public void onStop() {
        if (mOutFace == null)
            return;
        mOutFace.outOnStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onDestroy() {
        if (mOutFace == null)
            return;
        mOutFace.outDestroy(UnityPlayer.currentActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mOutFace == null)
            return;
        mOutFace.outNewIntent(UnityPlayer.currentActivity,intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOutFace == null)
            return;
        mOutFace.outActivityResult(UnityPlayer.currentActivity,requestCode,resultCode,data);
    }
}

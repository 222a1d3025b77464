/*
 * Wraps an incoming Unity JSON message and keeps only its operate field.
 */
package BELVALIA;

import SDKBase.UnityMsgBase;

import com.sdk.zhouyou.UnityBridge;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_CustomEvent_UnityMsg extends UnityMsgBase {
    public String mOperate;
    public SDK_CustomEvent_UnityMsg(JSONObject jsonMsg) throws JSONException {
        super(jsonMsg);
    }

    @Override
    public void decodeJson(JSONObject jsonMsg) {
        try {
            mOperate = jsonMsg.getString("operate");
        } catch (JSONException e) {
            UnityBridge.SendException2Unity(e.toString());
            e.printStackTrace();
        }
    }
}

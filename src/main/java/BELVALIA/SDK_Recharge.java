/*
 * Starts a payment. It reads the product, order, callback and game key fields from Unity's message
 * and passes them to OutFace.pay with the current activity.
 */
package BELVALIA;

import SDKBase.SDKManagerBase;
import SDKBase.SDKStateBase;

import com.sdk.zhouyou.UnityBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_Recharge extends SDKStateBase{
    public SDK_Recharge(SDKManagerBase sdkManagerBase) {
        this.mSdkManager = sdkManagerBase;
    }

    @Override
    public void OnRecMsg(JSONObject jsonMsg) {
        SDK_Manager mSdkManager = (SDK_Manager)this.mSdkManager;
        if (mSdkManager == null) {
            UnityBridge.SendException2Unity("SDK_Recharge.OnRecMsg,SDK管理器为NULL");
            return;
        }
        try {
            // 产品价格
            String price = jsonMsg.getString("price");
            String productId = jsonMsg.getString("productId");
            // Keys are case-sensitive; this one is ProductName with a capital P, unlike the
            // others.
            String productName = jsonMsg.getString("ProductName");
            String customInfo = jsonMsg.getString("customInfo");
            String customOrderId = jsonMsg.getString("customOrderId");
            String productDescription = jsonMsg.getString("productDescription");

            String callbackURL = jsonMsg.getString("callbackURL");
            String gameKey = jsonMsg.getString("gameKey");
            // The arguments go in a different order from the reads, with the order id and callback
            // URL first. A missing key only prints a stack trace, so pay is skipped and Unity gets
            // no reply.
            mSdkManager.mOutFace.pay(UnityPlayer.currentActivity, customOrderId, callbackURL, price, productId, 
                    productName, customInfo,gameKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

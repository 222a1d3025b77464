/*
 * Result payload for the certificate-info request; encodeJson adds the hasAdult and age strings to
 * the JSON object it is given.
 */
package BELVALIA;

import SDKBase.SDKResultBase;
import SDKBase.enSDKOperateResult;
import SDKBase.enSDKOperateType;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_GetCertificateInfoResult extends SDKResultBase {
    /**
     * The constructor overwrites these empty defaults. If it receives null, the field stays null,
     * and put then removes the key instead of writing it.
     */
    public String mHasAdult = "";
    public String mAge = "";
    public SDK_GetCertificateInfoResult(enSDKOperateType operateType, enSDKOperateResult operateResult,String hasAdult,String age)
    {
        super(operateType, operateResult);
        this.mHasAdult = hasAdult;
        this.mAge = age;
    }

    @Override
    public void encodeJson(JSONObject json) {
        try {
            json.put("hasAdult", mHasAdult);
            json.put("age", mAge);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

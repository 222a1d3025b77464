/*
 * Result payload that carries three strings, issuccess, hasAudit and age, in addition to the
 * operate type and result passed to the base constructor. encodeJson adds the three strings to the
 * JSON object it is given.
 */
package BELVALIA;

import SDKBase.SDKResultBase;
import SDKBase.enSDKOperateResult;
import SDKBase.enSDKOperateType;

import org.json.JSONException;
import org.json.JSONObject;

class SDK_CustomResult extends SDKResultBase {
    public String issuccess;
    public String hasAudit;
    public String age;
    public SDK_CustomResult(enSDKOperateType operateType, enSDKOperateResult operateResult,String issuccess,String hasAudit,String age)
    {
        super(operateType, operateResult);
        this.issuccess = issuccess;
        this.hasAudit = hasAudit;
        this.age = age;
    }

    @Override
    public void encodeJson(JSONObject json) {


        try {
            // Whoever reads this JSON must use exactly these key names.
            json.put("issuccess", this.issuccess);
            json.put("hasAudit", this.hasAudit);
            json.put("age", this.age);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

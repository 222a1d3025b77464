/*
 * A reply whose encodeJson adds a JSON object under "data" and three strings under "str1" to
 * "str3", beside the base type and result keys.
 */
package SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result that carries a data object and three strings.
 */
public class SDKResultData extends SDKResultBase {
    public JSONObject mData;
    public String mStr1;
    public String mStr2;
    public String mStr3;

    public SDKResultData(enSDKOperateType operateType, enSDKOperateResult operateResult, JSONObject data,
                         String str1, String str2, String str3) {
        super(operateType, operateResult);
        this.mData = data;
        this.mStr1 = str1;
        this.mStr2 = str2;
        this.mStr3 = str3;
    }

    @Override
    public void encodeJson(JSONObject json) {
        try {
            // JSONObject.put with a null value removes the key, so a null field leaves its key out
            // of the reply rather than writing null.
            json.put("data", mData);
            json.put("str1", mStr1);
            json.put("str2", mStr2);
            json.put("str3", mStr3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

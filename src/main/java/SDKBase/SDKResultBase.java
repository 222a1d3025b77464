/*
 * Base for replies to Unity: GetJson writes the operation type and result as enum names, lets the
 * subclass add its own fields through encodeJson, and returns the whole object as a JSON string.
 */
package SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result for Unity: the operation type and result under the same keys Unity sends the type
 * under, plus the fields of the subclass.
 */
public abstract class SDKResultBase {
    public enSDKOperateType mOperateType;
    public enSDKOperateResult mOperateResult;

    public SDKResultBase(enSDKOperateType operateType, enSDKOperateResult operateResult) {
        this.mOperateType = operateType;
        this.mOperateResult = operateResult;
    }

    public abstract void encodeJson(JSONObject json);

    public String GetJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enSDKOperateType", mOperateType.name());
            json.put("enSDKOperateResult", mOperateResult.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the two base keys are written, so a subclass that puts the same key replaces
        // that value.
        encodeJson(json);
        return json.toString();
    }
}

/*
 * Decodes a Unity message in its constructor through the subclass's decodeJson, which therefore
 * runs before any subclass field initializer does.
 */
package SDKBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from Unity, decoded on construction.
 */
public abstract class UnityMsgBase {
    public UnityMsgBase(JSONObject jsonMsg) throws JSONException {
        decodeJson(jsonMsg);
    }

    public abstract void decodeJson(JSONObject jsonMsg) throws JSONException;
}

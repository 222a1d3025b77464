/*
 * Handler that receives the Unity messages of one operation type and reaches the manager through
 * mSdkManager.
 */
package SDKBase;

import org.json.JSONObject;

/**
 * Handler for one operation type.
 */
public abstract class SDKStateBase {
    public SDKManagerBase mSdkManager;

    public abstract void OnRecMsg(JSONObject jsonMsg);
}

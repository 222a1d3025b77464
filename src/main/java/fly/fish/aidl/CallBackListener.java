/*
 * Callback that ISdk.InitLaunch receives through OutFace.outInitLaunch, reporting a status code
 * and an exit-box flag.
 */
package fly.fish.aidl;

public interface CallBackListener {
    void callback(int statusCode, boolean isHasExitBox);
}

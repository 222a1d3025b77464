/*
 * Operation types as Unity names them; SDKResultBase writes the same name back under the same key.
 */
package SDKBase;

/**
 * Operation types Unity names under the "enSDKOperateType" key; the index selects the handler slot
 * in SDKManagerBase.arrSdkStateBases, and enOperateType_AG_End gives the slot count.
 */
public enum enSDKOperateType {
    enOperateType_AG_Init,
    enOperateType_AG_Login,
    enOperateType_AG_Logout,
    enOperateType_AG_UserInfo,
    enOperateType_AG_ExitGame,
    enOperateType_AG_Recharge,
    enOperateType_AG_CustomEvent,
    enOperateType_AG_CertificateInfo,
    enOperateType_AG_HuaweiForum,
    enOperateType_AG_End;

    /**
     * The ordinal, so inserting a constant moves the handler slot of every later type and the
     * count given by enOperateType_AG_End.
     */
    public int getIndex() {
        return ordinal();
    }
}

/*
 * Outcome of an operation, written by name under "enSDKOperateResult" in each reply.
 */
package SDKBase;

public enum enSDKOperateResult {
    enOperateResult_OK,
    enOperateResult_Fail,
    enOperateResult_OtherExc,
    enOperateResult_OtherStatus
}

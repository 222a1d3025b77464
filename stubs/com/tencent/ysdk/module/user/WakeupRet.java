// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}

// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction notice: ret 0 is a valid one; type 1 and 2 carry their own text, 3 forces a
 * logout.
 */
public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", modal=" + modal + ", title=" + title + "}";
    }
}

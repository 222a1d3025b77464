// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
// Logins are made up on this machine, and billing answers unpaid unless a test's own call to
// setPaid says otherwise. Notices go to the listeners on the main looper, as YSDK's do.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    /** Flag of a login notice when no one is signed in. */
    private static final int FLAG_NO_RECORD = 1001;

    public static AntiAddictListener antiAddictListener;
    public static UserListener userListener;
    private static UserLoginRet record;
    private static boolean paid = false;

    public static void init(boolean debug) {
        Log.i(TAG, "init");
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    /**
     * Answers at once with the stored login, as YSDK does on start.
     */
    public static void setUserListener(final UserListener listener) {
        userListener = listener;
        final UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (record == null) {
            ret.flag = FLAG_NO_RECORD;
        }
        post(() -> listener.OnLoginNotify(ret));
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.ordinal();
        ret.open_id = UUID.randomUUID().toString().replace("-", "");
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.refreshToken = UUID.randomUUID().toString();
        record = ret;
        final UserLoginRet notice = new UserLoginRet();
        getLoginRecord(notice);
        post(() -> userListener.OnLoginNotify(notice));
    }

    public static void logout() {
        record = null;
    }

    /**
     * Fills ret with the stored login; returns its platform, 0 when there is none.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            return ePlatform.None.ordinal();
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.refreshToken = record.refreshToken;
        return record.platform;
    }

    /** For a test's own call only: whether recharge answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt, final PayListener listener) {
        Log.i(TAG, "recharge zone=" + zoneId + " value=" + saveValue + " order=" + ysdkExt + " icon=" + resData.length + " bytes");
        final PayRet ret = new PayRet();
        ret.payState = paid ? 0 : -1;
        post(() -> listener.OnPayNotify(ret));
    }

    /**
     * Only logs, while YSDK uses this call to finish a QQ or WeChat sign-in that returns through
     * the activity result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute " + ret);
    }

    /**
     * Like setAntiAddictGameEnd below, this only logs, while YSDK starts or stops its play-time
     * tracking here.
     */
    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}

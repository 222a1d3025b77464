/*
 * Connects YSDK login, payment and anti-addiction handling to the ISdk interface and reports each
 * result to the game by adding extras to the game's intents and starting MyRemoteService with
 * them. InitLaunch registers the listeners. loginSDK stores the login intent and marks a pending
 * login, and startLogin waits for the first login notification before it reports success or shows
 * a WeChat/QQ chooser. The chosen login type is kept in the "user_info" preferences and decides
 * whether the pay token or the refresh token is used. paySDK converts the amount to tenths, starts
 * a recharge, and on success posts a confirmation on a background thread that ends in a success or
 * failure report.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.MyRemoteService;
import fly.fish.asdk.MyApplication;
import fly.fish.impl.ISdk;
import fly.fish.tools.HttpUtils;
import fly.fish.tools.MLog;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class YybMerge implements ISdk {
    private static final String TAG = "mergesdk";

    private static final String channelFlag = "qqsdk";
    private String accessToken;
    private String payToken;
    private String pf;
    private String pfKey;
    private Activity activity;
    private Application application;
    private String roleId = "";
    private String rolelevel = "";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";
    private String sceneValue = "";
    private Intent loginIntent;
    private Intent payIntent;
    /**
     * Read when the object is constructed, so MyApplication.context must already be set by then.
     */
    private SharedPreferences sharedPreferences = MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    /**
     * Set while an anti-addiction dialog is showing, so repeated notices do not stack a second
     * dialog.
     */
    private boolean mAntiAddictExecuteState = false;
    /**
     * Set by the first OnLoginNotify of any flag. Until then startLogin returns without acting.
     */
    private boolean isOnLoginNotify;
    /**
     * True from loginSDK until a success or failure report. It lets OnLoginNotify finish a login
     * the game asked for.
     */
    private boolean gameStartLogin = false;
    /**
     * Set when a chooser button is pressed, so that dismissing the dialog is not reported as a
     * failure and a later empty-token notice reports failure instead of reopening the chooser. It
     * is reset by the failure and logout paths.
     */
    private boolean isClickClose = false;
    private boolean invokeOnCreat = false;
    private String loginType = "0"; //0为qq，1为微信
    private String openId;

    @Override
    public void applicationOnCreate(Application application) {
        this.application = application;

    }

    @Override
    public void InitLaunch(final Activity activity, boolean isCheck, CallBackListener callBackListener) {
        // Success is reported to the game before the listeners below are registered.
        YSDKApi.init(true);
        callBackListener.callback(0, true);
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                // Only notices with ret 0 are acted on, and the same handling applies to both
                // login-limit and time-limit notices.
                if (ret.ret == 0) {
                    executeInstruction(ret);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                if (ret.ret == 0) {
                    executeInstruction(ret);
                }
            }
        });
        YSDKApi.setUserListener(new UserListener() {

            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                // Set for every flag, including failures, so a later startLogin is never stuck
                // waiting.
                isOnLoginNotify = true;
                Log.i(TAG, "OnLoginNotify: ");
                if (ret.flag == 0) {
                    //更新信息
                    accessToken = ret.getAccessToken();
                    openId = ret.open_id;
                    pfKey = ret.pf_key;
                    pf = ret.pf;
                    // Uses the type the chooser saved: "0" takes the pay token and any other value
                    // takes the refresh token.
                    loginType = sharedPreferences.getString("login_type", "0");
                    if ("0".equals(loginType)) {
                        payToken = ret.getPayToken();
                    } else {
                        payToken = ret.getRefreshToken();
                    }

                    // When the game is waiting, startLogin now finds the access token and reports
                    // success.
                    if (gameStartLogin) {
                        startLogin(activity);
                    }
                } else if (ret.flag == 3101) {

                    // For this flag a non-cancelable real-name notice is shown, and acknowledging
                    // it reports a failed login.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    final AlertDialog dialog = builder.create();
                    builder.setTitle("游戏温馨提示");
                    builder.setMessage("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialog.dismiss();
                            loginFailCallback(activity);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                } else if (ret.flag == 3103) {
                    // Runs on the UI thread because the toast needs it. The failed login is
                    // reported right after the toast.
                    activity.runOnUiThread(() -> {
                        Toast.makeText(activity, "建议您完成实名认证再登录进行游戏", Toast.LENGTH_SHORT).show();
                        loginFailCallback(activity);
                    });
                } else {
                    // Other flags retry only while the game is waiting. With no token and
                    // isClickClose set after a button choice, this reports failure; otherwise the
                    // chooser opens again.
                    if (gameStartLogin) {
                        startLogin(activity);
                    }
                }

            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Log.i(TAG, "OnWakeupNotify: ");
                // Any wakeup flag except 3302 logs the account out and reports status 2 to the
                // game.
                if (ret.flag != 3302) {
                    logoutAccount(activity);
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                Log.i(TAG, "OnRelationNotify: ");
            }
        });
        Log.i(TAG, "initSDK: ");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Forwards activity results to YSDK. Any exception it throws is printed and swallowed.
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginSDK(Activity mActivity, Intent intent) {
        Log.i(TAG, "loginSDK: ");
        activity = mActivity;
        loginIntent = intent;
        // The same intent is redirected to MyRemoteService and reused for every later login and
        // logout report.
        intent.setClass(mActivity, MyRemoteService.class);
        gameStartLogin = true;
        startLogin(mActivity);
    }

    /*
    未收到登录通知前不处理；已有票据直接回调成功，否则弹出登录方式选择框
     */
    private void startLogin(Activity activity) {
        if (isOnLoginNotify == false) return;

        if (!TextUtils.isEmpty(accessToken)) {
            loginSuccessCallback(activity);
        } else {
            // A platform was already chosen and that login still gave no token, so this reports
            // failure instead of showing the chooser again.
            if (isClickClose) {
                loginFailCallback(activity);
            } else {
                showLogin(activity);
            }
        }
    }

    private void showLogin(Activity activity) {
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // show() comes before setContentView because an AlertDialog installs its own content when
        // it is first shown. Setting the view afterwards replaces that content.
        dlg.show();

        // Both button images are looked up by drawable name in the host package at runtime.
        int idWeixin = activity.getResources().getIdentifier(activity.getPackageName() + ":drawable/weixin_bg", null, null);
        int idQq = activity.getResources().getIdentifier(activity.getPackageName() + ":drawable/qq_bg", null, null);
        LinearLayout.LayoutParams layoutParams;
        LinearLayout layout = new LinearLayout(activity);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(5, 5, 5, 5);

        LinearLayout loginll = new LinearLayout(activity);

        loginll.setGravity(Gravity.CENTER);
        loginll.setOrientation(LinearLayout.VERTICAL);
        loginll.setPadding(10, 10, 10, 10);

        Button weixin = new Button(activity);
        weixin.setBackgroundResource(idWeixin);
        Button qq = new Button(activity);

        qq.setBackgroundResource(idQq);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 15;
        loginll.addView(weixin, layoutParams);
        loginll.addView(qq, layoutParams);

        layout.addView(loginll);

        dlg.getWindow().setContentView(layout);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // dismissed without choosing a login button counts as a failed login
                if (isClickClose == false)
                    loginFailCallback(activity);
            }
        });

        //login with weixin 1
        weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before dismiss() so that the dismiss listener sees a deliberate choice and
                // does not report failure.
                isClickClose = true;
                dlg.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The login result comes back later through OnLoginNotify.
                        YSDKApi.login(ePlatform.WX);
                    }
                });
                loginType = "1";
                // Saved so that OnLoginNotify and getLoginRecord choose the token that matches the
                // platform just picked.
                sharedPreferences.edit().putString("login_type", loginType).commit();
            }
        });

        //login with qq 0
        qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isClickClose = true;
                dlg.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YSDKApi.login(ePlatform.QQ);
                    }
                });
                loginType = "0";
                sharedPreferences.edit().putString("login_type", loginType).commit();
            }
        });
    }

    /**
     * 打开BBS页面
     */
    public void callPerformFeatureBBS() {
        // Uses the activity field, which only loginSDK or paySDK sets, so one of those must have
        // run first.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        ImmersiveIconApi.getInstance().performFeature("bbs");
                    }
                });
    }

    public void callPerformFeatureVjia() {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        ImmersiveIconApi.getInstance().performFeature("vplayer");
                    }
                });
    }

    private void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * Types 1 and 2 show the title and content supplied by YSDK. Type 3 shows a fixed
     * forced-offline message, and other types are ignored. Each shown notice is reported to YSDK
     * with the current time, and acknowledging it logs out, clears the guard and opens the exit
     * dialog.
     */
    public void executeInstruction(AntiAddictRet ret) {
        MLog.a("QQSDK2", " executeInstruction  modal=" + ret.modal);
        MLog.a("QQSDK2", " executeInstruction  ret=" + ret.toString());
        switch (ret.type) {
            case 1:
            case 2: {
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout(activity);
                            changeExecuteState(false);
                            exitgame(activity);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }
            case 3:
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage("响应国家防沉迷要求，您将被强制下线");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout(activity);
                            changeExecuteState(false);
                            exitgame(activity);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acknowledging this final dialog ends the anti-addiction game session, finishes the activity
     * and terminates the process.
     */
    private static void exitgame(final Activity activity) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示");
            builder.setMessage("亲爱的未成年玩家，游戏即将退出！");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(
                        DialogInterface dialog, int which) {
                    dialog.dismiss();
                    YSDKApi.setAntiAddictGameEnd();
                    activity.finish();
                    System.exit(0);
                }
            });
            builder.setCancelable(false);
            builder.show();
        });
    }


    private void loginSuccessCallback(Activity context) {
        gameStartLogin = false;
        // Adds to the extras the game put on the loginSDK intent, so loginSDK must have run before
        // this. For a WeChat login, extend is payToken|pf|pfKey|1.
        Bundle data = loginIntent.getExtras();
        data.putString("flag", "gamelogin");
        data.putString("username", openId);
        data.putString("sessionid", accessToken);
        data.putString("extend", payToken + "|" + pf + "|" + pfKey + "|" + loginType);
        data.putString("server", getAccountServer());

        loginIntent.putExtras(data);
        context.startService(loginIntent);
        // Marks the game as started for anti-addiction tracking, which pairs with
        // setAntiAddictGameEnd in the exit paths.
        YSDKApi.setAntiAddictGameStart();
    }


    private void loginFailCallback(Activity context) {
        // Both flags are cleared so that the next loginSDK can open the chooser again.
        gameStartLogin = false;
        isClickClose = false;
        // A real-name notice before the game's first loginSDK has no login to fail.
        if (loginIntent == null) return;
        Bundle data = loginIntent.getExtras();
        data.putString("flag", "login");
        data.putString("sessionid", "0");
        data.putString("accountid", "0");
        data.putString("status", "1");// 0.成功登录，1.登陆失败，2.注销帐号
        loginIntent.putExtras(data);
        context.startService(loginIntent);
    }

    private void logoutAccount(Activity context) {
        // The cached credentials are cleared so that a later startLogin sees no access token and
        // does not report the old user as logged in.
        YSDKApi.logout();
        openId = "";
        pf = "";
        pfKey = "";
        accessToken = "";
        payToken = "";
        isClickClose = false;
        // Before the game's first loginSDK there is no login to report the logout to.
        if (loginIntent == null) return;
        Bundle data = loginIntent.getExtras();
        data.putString("flag", "login");
        data.putString("sessionid", "0");
        data.putString("accountid", "0");
        data.putString("status", "2");// 0.成功登录，1.登陆失败，2.注销帐号
        // Returns the game's callBackData to it as custominfo.
        data.putString("custominfo", loginIntent.getExtras().getString("callBackData"));
        loginIntent.putExtras(data);
        context.startService(loginIntent);
    }


    /**
     * The suffix is appended with no separator, so the stored "accountserver" value must already
     * end with "?" or "&" for the result to form a valid query.
     */
    private String getAccountServer() {
        String serverUrl = "";
        SharedPreferences api = MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        serverUrl = api.getString("accountserver", "");
        serverUrl += "gameparam=othersdkloginvalid";
        return serverUrl;
    }


    public String getLoginRecord() {
        UserLoginRet localRet = new UserLoginRet();
        // The return code is only logged. The fields below are overwritten from whatever record
        // YSDK fills in.
        int ret = YSDKApi.getLoginRecord(localRet);
        MLog.a("QQSDK2", "platform----->" + ret);
        openId = localRet.open_id;
        pf = localRet.pf;
        pfKey = localRet.pf_key;
        accessToken = localRet.getAccessToken();

        loginType = sharedPreferences.getString("login_type", "0");
        if ("0".equals(loginType)) {
            payToken = localRet.getPayToken();
        } else {
            payToken = localRet.getRefreshToken();
        }
        // Returns accessToken|payToken|pf|pfKey|loginType. payconfirm drops the first segment from
        // this string.
        return accessToken + "|" + payToken + "|" + pf + "|" + pfKey + "|" + loginType;
    }

    private void payconfirm(String orderId, String money, String payconfirmUrl) {
        // Runs on a new thread because of the blocking HTTP post. Its results reach the service
        // through startService, which may be called from any thread.
        new Thread(() -> {
            JSONObject jd = new JSONObject();
            String loginRecord;
            String data = "";
            try {
                loginRecord = getLoginRecord();
                jd.put("orderid", orderId);
                jd.put("amt", money);
                jd.put("zoneid", "1");
                jd.put("openid", openId);
                jd.put("openkey", accessToken);
                // Keeps everything after the first "|", so "tok|pay|pf|key|0" becomes
                // "pay|pf|key|0".
                jd.put("extend", loginRecord.substring(loginRecord.indexOf("|") + 1));
                jd.put("payon", "");

                // If building the JSON throws, data stays "" and the check below reports failure.
                data = HttpUtils.postMethod(payconfirmUrl, jd.toString(), "utf-8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty body or one containing "exception" counts as failure. Otherwise only JSON
            // with code "0" counts as success.
            if (data.equals("") || data.contains("exception")) {
                //支付失败
                payFail(activity);
            } else {
                JSONObject jobj;
                try {
                    jobj = new JSONObject(data);
                    String code = jobj.getString("code");
                    if ("0".equals(code)) {
                        paySuccess(activity);
                    } else {
                        payFail(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payFail(activity);
                }
            }
        }).start();
    }


    private void payFail(Activity activity) {
        // Copies the game's own extras into the names the service reads: desc becomes msg, account
        // becomes sum, callBackData becomes custominfo and merchantsOrder becomes customorderid.
        // It needs the intent stored by paySDK.
        Bundle data = payIntent.getExtras();
        data.putString("flag", "pay");
        data.putString("msg", data.getString("desc"));
        data.putString("sum", data.getString("account"));
        data.putString("chargetype", "pay");
        data.putString("custominfo", data.getString("callBackData"));
        data.putString("customorderid", data.getString("merchantsOrder"));
        data.putString("status", "1");// 0.充值成功，1.充值失败
        payIntent.putExtras(data);
        activity.startService(payIntent);
    }

    private void paySuccess(Activity activity) {
        Bundle data = payIntent.getExtras();
        // Only the flag changes, so the service receives the game's original payment extras for
        // its second confirmation.
        data.putString("flag", "sec_confirmation");
        payIntent.putExtras(data);
        activity.startService(payIntent);
    }


    @Override
    public void paySDK(Activity activity, Intent intent, String order, String paynotifyurl, String productId, String subject, String callbackInfo) {
        this.activity = activity;
        this.payIntent = intent;
        intent.setClass(activity, MyRemoteService.class);
        Bundle data = intent.getExtras();
        String price = data.getString("account");
        // The notify URL is stored under this key and also passed to payconfirm.
        sharedPreferences.edit().putString("getbanlanceurl", paynotifyurl).commit();
        String orderCP = data.getString("merchantsOrder");
        String proName = data.getString("desc");
        String backinfo = data.getString("callBackData");
        int priceVal;
        // 米点计算方式等于人民币*10
        try {
            // An account of "6" or "6.00" sends "60" to recharge and to the confirm call.
            priceVal = new BigDecimal(price).movePointRight(1).intValueExact();
        } catch (NumberFormatException | ArithmeticException ex) {
            ex.printStackTrace();
            payFail(activity);
            return;
        }

        // The currency icon is looked up by drawable name and compressed to PNG bytes for the
        // recharge screen.
        int idPic = activity.getResources().getIdentifier(activity.getPackageName() + ":drawable/currency_icon", null, null);
        Bitmap bmp = BitmapFactory.decodeResource(this.activity.getResources(), idPic);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] picture = output.toByteArray();
        // Zone "1" is sent, along with the amount in tenths as a string. The listener then
        // confirms with the notify URL or reports failure.
        YSDKApi.recharge("1",
                priceVal + "", false, picture, order, new PayListener() {

                    @Override
                    public void OnPayNotify(PayRet ret) {
                        if (ret.payState == 0) { //支付成功时调用支付确认接口
                            payconfirm(order, String.valueOf(priceVal), paynotifyurl);
                        } else {
                            // 支付失败
                            payFail(activity);
                        }

                    }
                });
    }


    /**
     * 解析游戏提交的JSON角色数据。
     *
     * @param data 包含区服与角色信息的JSON字符串
     */
    private void parseData(String data) {
        // Any missing key throws at that point, so the keys before it are updated and the rest
        // keep their earlier values.
        try {
            JSONObject jobj = new JSONObject(data);
            serverId = jobj.getString("serverId");
            serverName = jobj.getString("serverName");
            roleId = jobj.getString("playerId");
            roleName = jobj.getString("playerName");
            rolelevel = jobj.getString("playerLevel");
            sceneValue = jobj.getString("sceneValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void submitData(String data) {
        parseData(data);
    }


    @Override
    public void initSDK(Activity activity) {

    }


    @Override
    public void paySDK(Activity activity, Intent intent) {

    }


    @Override
    public void exit(final Activity activity) {

        // The dialog offers three choices: confirm ends the anti-addiction session and terminates
        // the process, cancel only closes the dialog, and the neutral button logs the account out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("温馨提示");
        builder.setMessage("您确定退出游戏吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            YSDKApi.setAntiAddictGameEnd();
            activity.finish();
            System.exit(0);
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.setNeutralButton("注销账号", (dialog, which) -> {
            dialog.dismiss();
            logoutAccount(activity);
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void logout(Activity activity) {
        // Also used by the anti-addiction dialogs, so logout always clears the credentials and
        // reports status 2.
        logoutAccount(activity);
    }


}

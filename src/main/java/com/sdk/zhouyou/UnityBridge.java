/*
 * Runs the Unity game's activity and bridges Unity to a native SDK layer in both directions. Unity
 * must call InitPlatformBridge first: it creates the shared static currentManager and records the
 * GameObject name. After that, OnRecvSDKLaunchInit and OnRecvSDKMsgFromUnity can drive the SDK.
 * Results go back through the static Send*2Unity helpers, which call UnitySendMessage on that
 * recorded object. The callback object turns SDK init, login and payment results into
 * SDKResultData JSON. Activity lifecycle events reach currentManager once it exists, and the
 * remaining methods give Unity device info, clipboard, restart, notch and status-bar control.
 */
package com.sdk.zhouyou;

import BELVALIA.SDK_Manager;

import SDKBase.SDKManagerBase;
import SDKBase.SDKResultData;
import SDKBase.enSDKOperateResult;
import SDKBase.enSDKOperateType;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belviria.PostUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;
import fly.fish.tools.OthPhone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge extends UnityPlayerActivity {
    /**
     * Shared by the activity, the SDK callbacks and the lifecycle overrides, and null until
     * InitPlatformBridge runs. The lifecycle overrides check for null, but the Unity-facing
     * methods that use it (message handling, launch init, exit box) dereference it directly, so
     * InitPlatformBridge must come first.
     */
    public static SDKManagerBase currentManager;

    /**
     * Name of the Unity GameObject that receives every message from the Send*2Unity helpers. Set
     * only in InitPlatformBridge, so messages sent earlier have no valid target.
     */
    private static String mObjName;
    /**
     * Each helper targets the same GameObject and differs only in the method name invoked on it.
     * The Unity side must define a matching method taking one string.
     */
    public static void SendSDKMsg2Unity(String strMsg) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveMsgFromSDK", strMsg);
    }

    public static void SendException2Unity(String strMsg) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveExceptionFromSDK", strMsg);
    }

    public static void SendLogMsg2Unity(String strMsg) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveLogMsgFromPlatform", strMsg);
    }

    public static void SendLaunchInit2Unity(String strMsg) {
        UnityPlayer.UnitySendMessage(mObjName, "ReceiveLaunchInitMsgFromSDK", strMsg);
    }


    //是否需要判断协议
    private static boolean mIsCheckProtocol = false;
    /**
     * A one-way switch: nothing here sets the flag back to false, so once set it stays true for
     * the life of the process.
     */
    public static void SetLoginCheckProtocol() {
        mIsCheckProtocol = true;
    }

    public static boolean GetCheckProtocol() {
        return mIsCheckProtocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Crash reporting and data reporting are started before super.onCreate, so they are
        // already running while the Unity player is created.
        System.out.println("UnityBridge onCreate ");
        //初始化异常上报bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        DataReportUtil.initDataReport(getApplicationContext());

        super.onCreate(savedInstanceState);

        // These run after super.onCreate. Initgetnum passes UnityPlayer.currentActivity, which is
        // read only after the Unity player has been set up.
        makeKeyHasn();

        Initgetnum();

        // A launching intent can carry hasPostOnCreate=true to skip the startup report. A normal
        // launch has no such extra, so it defaults to false and the report is posted.
        boolean isPostOnCreate = getIntent().getBooleanExtra("hasPostOnCreate", false);
        if(!isPostOnCreate){

            Map<String, String> params = new HashMap<>();

            params.put("平台", "Android");
            params.put("型号", Build.MODEL);
            params.put("品牌", Build.BRAND);
            params.put("包名", getPackageName());
            params.put("系统语言", Locale.getDefault().getLanguage());
            params.put("系统版本", Build.VERSION.RELEASE);

            // Memory sizes are in bytes and divided by 1024^3. For example, availMem 3221225472
            // becomes 3.000 G. %.3f follows the default locale, so some devices format it with a
            // comma decimal separator.
            try {
                String packageName = getPackageName();
                PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
                String versionName = packageInfo.versionName;
                params.put("APK版本", versionName);

                ActivityManager systemService = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);//获取手机ram
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                systemService.getMemoryInfo(memoryInfo);
                double availMemory = (((double) memoryInfo.availMem) / (1024*1024*1024));//可用RAM
                double totalMemory = (((double) memoryInfo.totalMem) / (1024*1024*1024));//总内存
                String strAvailableRam = String.format("%.3f G", availMemory);
                String strTotalRam =  String.format("%.3f G", totalMemory);
                params.put("可用内存", strAvailableRam);
                params.put("总内存", strTotalRam);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent as the "OnCreate" event with the collected map, once per activity creation
            // unless the intent suppressed it.
            PostUtils.postHttp(this, "OnCreate", params);
        }



    }


    /**
     * Reads the stream in 1024-byte chunks until read returns -1, then decodes everything with the
     * platform default charset. If an IOException occurs partway, whatever was read so far is
     * returned instead of failing. An empty stream yields an empty string.
     */
    public static String dealResponseResult(InputStream inputStream) {
        String resultData = null;      //存储处理结果
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while((len=inputStream.read(data)) != -1){
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resultData = new String(byteArrayOutputStream.toByteArray());
        return resultData;
    }

    //初始化平台
    public void InitPlatformBridge(String strObjName, String strPlatform, String strMArg) {
        System.out.println("InitPlatformBridge：" + strPlatform);
        // Each call replaces the manager with a fresh SDK_Manager. Anything stored on the previous
        // one, such as mOutFace or isHadExitBox, is lost. strPlatform is only logged.
        currentManager = new SDK_Manager();
        mObjName = strObjName;
    }

    //收到unity消息
    public void OnRecvSDKMsgFromUnity(String strMsg) {
        try {
            System.out.println("收到unity的消息数据：" + strMsg);

            // Malformed JSON never reaches the manager. The parser's message goes back to Unity
            // through the exception channel instead.
            JSONObject json = new JSONObject(strMsg);
            currentManager.OnRecMsg(json);

        } catch (JSONException e) {
            SendException2Unity(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Registered with OutFace during OnRecvSDKLaunchInit. Each method maps the SDK's status string
     * to an enSDKOperateResult, packs the raw values into JSON and sends an SDKResultData message
     * with empty strings for its last three arguments.
     */
    public OutFace.MireTecSDK callback = new OutFace.MireTecSDK() {

        @Override
        public void initback(String message) {
            System.out.println("initback ----> " + message);


            // Only the exact string "0" counts as success. Any other value, including null, since
            // "0".equals(null) is false, is reported as Fail.
            enSDKOperateResult eOperateResult = enSDKOperateResult.enOperateResult_Fail;
            if ("0".equals(message)) {
                eOperateResult = enSDKOperateResult.enOperateResult_OK;
            } else {
                System.out.println("初始化失败");
            }
            JSONObject joData = new JSONObject();
            try {
                joData.put("message", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            enSDKOperateType eOperateType = enSDKOperateType.enOperateType_AG_Init;
            SDKResultData resultData = new SDKResultData(eOperateType, eOperateResult, joData, "", "", "");
            String strMsg = resultData.GetJson();
            SendSDKMsg2Unity(strMsg);

        }

        @Override
        public void loginback(String sessionToken,String accountId, String errorCode, String msg) {
            System.out.println("loginback ----> " + sessionToken + " = " + accountId + " = " + errorCode + " = " + msg);


            // "0" gives OK and records the account id for data reporting. "2" gives OtherStatus.
            // Anything else is Fail. For example, errorCode "1" is sent as Fail with status "1"
            // and whatever account and session values came in.
            enSDKOperateResult eOperateResult = enSDKOperateResult.enOperateResult_Fail;
            if ("0".equals(errorCode)) {
                eOperateResult = enSDKOperateResult.enOperateResult_OK;
                DataReportUtil.setAccountId(accountId);
            } else if ("2".equals(errorCode)) {
                eOperateResult = enSDKOperateResult.enOperateResult_OtherStatus;
            }
            //设置返回unity的结果数据
            JSONObject joData = new JSONObject();
            try {
                joData.put("accountid",accountId);
                joData.put("sessionid",sessionToken);
                joData.put("status", errorCode);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            enSDKOperateType eOperateType = enSDKOperateType.enOperateType_AG_Login;
            SDKResultData resultData = new SDKResultData(eOperateType, eOperateResult, joData, "", "", "");
            String strMsg = resultData.GetJson();
            SendSDKMsg2Unity(strMsg);
        }

        @Override
        public void payback(String productname, String type, String money, String payType, String customorderId,String customData) {
            System.out.println("payback ----> " + productname + " = " + type + " = " + money + "=" + payType + " = " + customorderId + " = " + customData);

            //type  服务器回调支付结果  0：支付成功   1：支付失败    2：支付超时
            enSDKOperateResult eOperateResult = enSDKOperateResult.enOperateResult_Fail;
            if ("0".equals(type)) {
                eOperateResult = enSDKOperateResult.enOperateResult_OK;
            } else if ("2".equals(type)) {
                eOperateResult = enSDKOperateResult.enOperateResult_OtherStatus;
            }
            //设置返回unity的结果数据
            JSONObject joData = new JSONObject();
            // Values are passed through unchanged under the key names Unity reads. For example,
            // money goes out as "sum" and customData as "callBackData".
            try {
                joData.put("desc", productname);
                joData.put("status", type);
                joData.put("sum", money);
                joData.put("chargetype", payType);
                joData.put("customorderid", customorderId);
                joData.put("callBackData", customData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            enSDKOperateType eOperateType = enSDKOperateType.enOperateType_AG_Recharge;
            SDKResultData resultData = new SDKResultData(eOperateType, eOperateResult, joData, "", "", "");
            String strMsg = resultData.GetJson();
            SendSDKMsg2Unity(strMsg);

        }

        // Left empty, so query results from the SDK are never forwarded to Unity.
        @Override
        public void queryback(String msg, String errorCode, String orderid, String status) throws RemoteException {
        }
    };

    // 渠道启动初始化接口
    public void OnRecvSDKLaunchInit(final boolean isDebug, final String gamekey, final boolean isOrier) {
        // All SDK setup is posted to the UI thread. Unity calls this from its own thread, and the
        // SDK calls below take the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mOutFace 即对外方法的对象
                OutFace mOutFace = OutFace.getInstance(UnityPlayer.currentActivity);
                // Keeps the SDK facade on the manager so ShowSdkExitBox can later call outQuit on
                // it.
                currentManager.mOutFace = mOutFace;

                //设置sdk输出日志
                mOutFace.setDebug(isDebug);

                // Registers the result listener and game key before outInitLaunch and outOnCreate
                // are called.
                mOutFace.callBack(callback, gamekey);
                // 方向设置，true横屏 false竖屏
                // 渠道初始化

                mOutFace.outInitLaunch(UnityPlayer.currentActivity, isOrier, new CallBackListener() {

                    @Override
                    public void callback(int statusCode, boolean isHasExitBox) {
                        //isHasExitBox   true 退出框 具备退出
                        //isHasExitBox   false 退出框 不具备退出

                        enSDKOperateResult eOperateResult = enSDKOperateResult.enOperateResult_Fail;

                        // The exit-box flag is stored before any message is sent, so IsHadExitBox
                        // already matches what Unity is about to receive.
                        currentManager.isHadExitBox = isHasExitBox;
                        if(isHasExitBox){
                            System.out.println("outInitLaunch：callback  isHasExitBox = true" );
                        }else{
                            System.out.println("outInitLaunch：callback  isHasExitBox = false" );
                        }
                        if (statusCode == 0) {
                            eOperateResult = enSDKOperateResult.enOperateResult_OK;
                        }

                        //设置返回unity的结果数据
                        JSONObject joData = new JSONObject();
                        try {
                            // The enum is put into the JSON directly, so it is written out as its
                            // constant name. This payload is plain JSON, not an SDKResultData
                            // message.
                            joData.put("operateResult", eOperateResult);
                            joData.put("isHadExitBox", isHasExitBox);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The same payload goes to both the general SDK receiver and the
                        // launch-init receiver, so Unity gets it twice through different methods.
                        SendSDKMsg2Unity(joData.toString());
                        SendLaunchInit2Unity(joData.toString());
                        System.out.println("outInitLaunch：callback  json = " + joData.toString());
                    }
                });

                // 该回调是从启动根Activity中调用。
                mOutFace.outOnCreate(UnityPlayer.currentActivity);

            }
        });

    }


    /************我们自己的功能******************/
    public void ShowSdkExitBox()
    {
        // Calls the SDK's quit only when launch init reported an exit box. Otherwise it only logs,
        // and Unity can check IsHadExitBox beforehand.
        if(currentManager.isHadExitBox) {
            System.out.println("ShowSdkExitBox isHadExitBox = true");
            currentManager.mOutFace.outQuit(this);
        }
        else {
            System.out.println("ShowSdkExitBox isHadExitBox = false");
        }
    }
    public boolean IsHadExitBox()
    {
        return currentManager.isHadExitBox;
    }

    public void FirebaseCrashlyticsTest(int  mi){
        // Only 1 triggers the Java test crash. Any other value, including 0 or negatives, triggers
        // the native one.
        if(mi== 1){
            CrashReport.testJavaCrash();
        }
        else{
            CrashReport.testNativeCrash();
        }
    }

    public String GetGID(){
        return DataReportUtil.getGID();
    }

    public String GetDeviceUniqueId(){
        return PostUtils.getDeviceUniqueId(this);
    }


    /**
     * Cached in the static sHeight, where -1 means not yet found. If the system dimension does not
     * exist, the cache stays -1, the lookup repeats on every call, and -1 is returned.
     */
    public static int getStatusBarHeight(Context pContext) {
        if (sHeight == -1) {
            int resId = pContext.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resId > 0) {
                sHeight = pContext.getResources().getDimensionPixelSize(resId);
            }
        }
        return sHeight;
    }

    /** 状态栏高度 */
    private static int sHeight = -1;


    private void Initgetnum() {
        // Uses UnityPlayer.currentActivity rather than this, so it depends on the Unity player
        // having set that field.
        OthPhone.Initgetnum(UnityPlayer.currentActivity);
    }


    @SuppressWarnings("deprecation")
    public void setGamekey(String gamekey) {
        System.out.println("setGamekey ----> " + gamekey);
        OthPhone.setGamekey(gamekey);
    }

    // 特权手机
    public String getIMEI() {
        String str = OthPhone.getIMEI();
        System.out.println("getIMEI ----> " + str);
        return str;
    }

    // 渠道新版本自动获取接口
    public String ForAsdkGetnum() {
        String str = OthPhone.ForAsdkGetnum();
        System.out.println("ForAsdkGetnum ----> " + str);
        // If the SDK's string contains "sdkbv", it is parsed as JSON and that field is returned.
        // For example, {"sdkbv":"6.0.1"} gives "6.0.1". If parsing fails, the default string is
        // returned. Any string without "sdkbv" is returned unchanged.
        String a = "5.4.9";
        if (str.contains("sdkbv")) {
            try {
                JSONObject j = new JSONObject(str);
                a = JSONUtil.getString(j, "sdkbv");
            } catch (JSONException e) {
                a = "5.4.9";
            }
        } else {
            a = str;
        }

        return a;
    }

    public String getNetworkOperatorName() {
        String str = OthPhone.getNetworkOperatorName();
        System.out.println("getNetworkOperatorName ----> " + str);
        return str;
    }

    public void copyText2Clipboard(String strText) {

        System.out.println("copyText2Clipboard ----> " + strText);

        ClipboardManager myClipboard;
        myClipboard =(ClipboardManager)UnityBridge.this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        // Builds a plain-text clip with a null label and makes it the primary clip, replacing
        // whatever was on the clipboard.
        myClip = ClipData.newPlainText(null, strText);

        System.out.println("mClipData ----> " + myClip.getItemCount() );

        myClipboard.setPrimaryClip(myClip);
    }

        public String getDeeplinkUrl() {
        Log.v("Rekoo", "getDeeplinkUrl");

        // Returns the data URI of the intent from getIntent as a string. The result is null when
        // there is no intent or the intent has no data.
        Intent intent = getIntent();

        String url = null;
        if (intent == null) {
        return url;
        }
        url = intent.getDataString();
        return url;
    }

    public String getNetworkOpreatorName(){
        return OthPhone.getNetworkOperatorName();
    }

/********************************************************************/
// 重启游戏接口
/********************************************************************/
public void DoRestart(int mi) {

    // mi is a delay in milliseconds. Zero or negative falls back to 10000, so mi=0 relaunches
    // after about ten seconds and mi=500 after half a second.
    int delay = mi;
    if(mi <= 0) {
        delay = 10 * 1000;
    }

    // The alarm fires the package's launch intent after the delay. It must be scheduled before the
    // process is killed below, because nothing runs in this process after killProcess.
    PendingIntent restartIntent = PendingIntent.getActivity(
            UnityBridge.this, 0, UnityBridge.this.getPackageManager().getLaunchIntentForPackage(UnityBridge.this.getPackageName()),
            PendingIntent.FLAG_UPDATE_CURRENT);

    AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay,
            restartIntent); // 重启应用，得加上上面的延迟
    finish();
    android.os.Process.killProcess(android.os.Process.myPid());
}


    /*
     * 事件回调
     */
    @Override
    protected void onStart() {
        super.onStart();
        // These forwards check for null because Android can call lifecycle methods before Unity
        // has called InitPlatformBridge. Each calls super first and then the manager.
        if (currentManager != null) {
            currentManager.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (currentManager != null) {
            currentManager.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentManager != null) {
            currentManager.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentManager != null) {
            currentManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentManager != null) {
            currentManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentManager != null) {
            currentManager.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (currentManager != null) {
            currentManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentManager != null) {

            currentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty body with no call to super, so the back key does not finish the activity from here.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // Returns false without calling super, so the base activity's handling of generic motion
        // events such as joystick or mouse input is skipped.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 获取设备品牌，华为==HUAWEI，VIVO==vivo ，OPPO==OPPO ， 小米==Xiaomi
     */
    public String getDeviceBrand()
    {
        String brand = Build.BRAND;
        System.out.println("xcprint.机器生产厂商：" + brand);
        return brand;
    }

    /**
     * 判断是否有刘海屏
     */
    public boolean isNotchScreen(){
        // These notch queries only delegate to the CutoutUtils singleton and return its values as
        // they are.
        return CutoutUtils.getInstance().isNotchScreen();
    }

    public int getNotchHeight(){
        return CutoutUtils.getInstance().getNotchHeight();
    }

    public Rect getSafeInset(){
        return CutoutUtils.getInstance().getSafeInset();
    }

    public List<Rect> getCutouts(){
        return CutoutUtils.getInstance().getCutouts();
    }



    boolean hasOpenCustomMatchNotchScreen(){
        // Compares the Unity view's height with the default display's height in pixels. For
        // example, a display of 2340 and a view of 2250 gives true. showStatusBarOnUIThread then
        // uses no top margin, treating the view as already short of the full screen.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceHeight = dm.heightPixels;
        return mUnityPlayer.getView().getHeight() < deviceHeight ;
    }
    void showStatusBar() {
        // Unity calls this off the UI thread, so the window and layout changes are posted to it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatusBarOnUIThread();
            }
        });
    }

    void showStatusBarOnUIThread() {
        // Order matters here: the fullscreen flag is cleared and the system UI set first, then the
        // listener is installed, and only then is the Unity view pushed down. For example, with a
        // 72px status bar and a full-height view, topMargin becomes 72.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showSystemUI();
        setListener();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mUnityPlayer.getLayoutParams();
        int status_bar_height = getStatusBarHeight(this);
        layoutParams.topMargin = hasOpenCustomMatchNotchScreen() ? 0 : status_bar_height;
        Log.d("AGame", "layoutParams.topMargin" + layoutParams.topMargin);
        mUnityPlayer.requestLayout();
    }

    void hideStatusBar() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideStatusBarOnUIThread();
            }
        });
    }

    void hideStatusBarOnUIThread() {
        int flag;
        // From API 19 on, IMMERSIVE_STICKY is added so bars swiped into view hide again by
        // themselves. Older versions get the same flags without it.
        if (Build.VERSION.SDK_INT >= 19) {
            flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // The new flags are ORed onto the current visibility instead of replacing it, so flags set
        // elsewhere are kept.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView()
                .getSystemUiVisibility() | flag);

        // Removes both listeners that setListener installs, so later visibility changes stop
        // re-applying showSystemUI. The Unity view's margin is then reset to the top.
        mUnityPlayer.setOnSystemUiVisibilityChangeListener(null);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mUnityPlayer.getLayoutParams();
        layoutParams.topMargin = 0;
        mUnityPlayer.requestLayout();

    }

    void setListener() {
        // On the first visibility change of the Unity view, a decor-view listener is installed and
        // showSystemUI runs. From then on, every decor visibility change runs showSystemUI again,
        // keeping the status bar shown.
        mUnityPlayer.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow()
                        .getDecorView()
                        .setOnSystemUiVisibilityChangeListener(
                                new View.OnSystemUiVisibilityChangeListener() {
                                    @Override
                                    public void onSystemUiVisibilityChange(int visibility) {
                                        showSystemUI();
                                    }
                                });
                showSystemUI();
            }
        });
    }

    void showSystemUI() {
        // API 12 to 18 passes View.GONE as the visibility value. API 19 and later set only
        // hide-navigation plus immersive-sticky, which replaces FULLSCREEN and leaves the status
        // bar visible. Versions 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            decorView.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    // 输出签名的 SHA 哈希（Base64）
    public void makeKeyHasn() {

        try {
            String packageName = getPackageName();
            // For each signing certificate, logs the "SHA" digest in Base64 under the KeyHash tag.
            // Base64.DEFAULT appends a newline. If the package lookup or the digest fails, the
            // exception is swallowed and nothing is logged.
            for (Signature signature : getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", "packageName:" + packageName + ", hash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

    }


}

/*
 * Sends each Unity operation as a JSON message into UnityBridge and checks what comes back to
 * Unity, what the SDK and plugins log, and which HTTP requests reach StubServer. The @Before step
 * launches and initialises the app for every test. AppHost.send posts a message and returns the
 * reply Unity receives, and awaitUnityMessage waits for a reply after a given count. ShadowLog
 * tags "Attribution" and "YSDK" capture calls made to the manifest's plugin and to the SDK. Most
 * operations need INIT first, and several need a QQ login.
 */
package com.sdk.zhouyou;

import static com.sdk.zhouyou.AppHost.INIT;
import static com.sdk.zhouyou.AppHost.RECHARGE;
import static com.sdk.zhouyou.AppHost.json;
import static com.sdk.zhouyou.AppHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import fly.fish.aidl.OutFace;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Each Unity message job, from UnityBridge through the SDK and back to what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class UnityMessageJobsTest {
    /** How the attribution plugin names the activity it is given. */
    private static final String UNITY = " " + UnityBridge.class.getName();
    /**
     * A new bridge is created for each test by launch(), already through the launch-time init.
     */
    private UnityBridge bridge;

    @Before
    public void launch() throws Exception {
        bridge = AppHost.launchAndInit();
    }

    /**
     * Every reply has the form "<UNITY_OBJ>.ReceiveMsgFromSDK <json>". For example, type "Login"
     * with result "Fail" expects enOperateType_AG_Login and enOperateResult_Fail.
     */
    private static void assertResult(String type, String result, String message) throws Exception {
        assertTrue(message, message.startsWith(AppHost.UNITY_OBJ + ".ReceiveMsgFromSDK "));
        assertEquals("enOperateType_AG_" + type, json(message).getString("enSDKOperateType"));
        assertEquals("enOperateResult_" + result, json(message).getString("enSDKOperateResult"));
    }

    private static JSONObject data(String message) throws Exception {
        return json(message).getJSONObject("data");
    }

    /**
     * A login is only accepted after INIT, so INIT is always sent first.
     */
    private String loginWithQq() throws Exception {
        send(bridge, INIT);
        return AppHost.loginWithQq(bridge);
    }

    @Test
    public void launchInitReportsTheExitBox() {
        // Launch init sends the same payload to two receivers, and the exit-box flag is kept for
        // IsHadExitBox.
        String payload = " {\"operateResult\":\"enOperateResult_OK\",\"isHadExitBox\":true}";
        assertEquals(Arrays.asList("SDKManager.ReceiveMsgFromSDK" + payload, "SDKManager.ReceiveLaunchInitMsgFromSDK" + payload),
                AppHost.unityMessages());
        assertTrue(bridge.IsHadExitBox());
    }

    @Test
    public void initIsOkAndSetsTheProtocolCheck() throws Exception {
        // Starting from false shows that it is init that sets the protocol check.
        ReflectionHelpers.setStaticField(UnityBridge.class, "mIsCheckProtocol", false);
        String message = send(bridge, INIT);
        assertResult("Init", "OK", message);
        assertEquals("0", data(message).getString("message"));
        assertTrue(UnityBridge.GetCheckProtocol());
    }

    @Test
    public void initWithoutAKeyIsOtherExcWithTheParseError() throws Exception {
        // Renaming the gamename key makes parsing fail, which is reported as OtherExc with the
        // parse error naming the key.
        String message = send(bridge, INIT.replace("\"gamename\"", "\"name\""));
        assertResult("Init", "OtherExc", message);
        assertTrue(data(message).getString("message").contains("gamename"));
    }

    @Test
    public void initWithoutAnAccountServerFails() throws Exception {
        // With no accountserver meta-data, init fails with message "1".
        shadowOf(bridge.getPackageManager()).getInternalMutablePackageInfo(bridge.getPackageName())
                .applicationInfo.metaData.remove("accountserver");
        String message = send(bridge, INIT);
        assertResult("Init", "Fail", message);
        assertEquals("1", data(message).getString("message"));
    }

    @Test
    public void loginWithQqIsValidatedAtTheAccountServer() throws Exception {
        int from = StubServer.requests().size();
        String message = loginWithQq();
        assertResult("Login", "OK", message);
        assertEquals("0", data(message).getString("status"));
        assertTrue(data(message).getString("accountid").startsWith("1000"));
        assertEquals(36, data(message).getString("sessionid").length());
        // The login is checked at the account server with a request that includes an extend
        // parameter.
        assertTrue(AppHost.awaitRequest(from, "/account?gameparam=othersdkloginvalid username=").contains("&extend="));
    }

    @Test
    public void dismissingTheLoginDialogFails() throws Exception {
        send(bridge, INIT);
        AlertDialog dialog = AppHost.login(bridge);
        // The dialog offers two buttons. Closing it without choosing either one reports Login Fail
        // with status 1.
        assertEquals(2, AppHost.buttons(dialog.getWindow().getDecorView()).size());
        int before = AppHost.unityMessages().size();
        dialog.dismiss();
        String message = AppHost.awaitUnityMessage(before);
        assertResult("Login", "Fail", message);
        assertEquals("1", data(message).getString("status"));
    }

    @Test
    public void logoutAndTheExitDialogsLogoutAreOtherStatus() throws Exception {
        // A wake-up or a real-name notice before any login has nothing to report.
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3301;
        UserLoginRet notice = new UserLoginRet();
        notice.flag = 3103;
        int before = AppHost.unityMessages().size();
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        YSDKApi.userListener.OnLoginNotify(notice);
        // Pending service work is run so that any late reply would be counted.
        AppHost.runServices();
        assertEquals(before, AppHost.unityMessages().size());
        loginWithQq();
        // A logout is reported under the Login type as OtherStatus with status 2.
        String message = send(bridge, "{\"enSDKOperateType\":\"enOperateType_AG_Logout\"}");
        assertResult("Login", "OtherStatus", message);
        assertEquals("2", data(message).getString("status"));

        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_ExitGame\"}");
        AppHost.idle();
        before = AppHost.unityMessages().size();
        // The exit dialog's neutral button logs out in the same way.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertResult("Login", "OtherStatus", AppHost.awaitUnityMessage(before));
    }

    @Test
    public void userInfoIsKeptByTheChannelAndReachesThePlugins() throws Exception {
        String info = "{\"enSDKOperateType\":\"enOperateType_AG_UserInfo\",\"serverId\":\"5\",\"serverName\":\"S5\","
                + "\"playerId\":\"7\",\"playerName\":\"Bob\",\"playerLevel\":\"30\",\"sceneValue\":\"1\"}";
        bridge.OnRecvSDKMsgFromUnity(info);
        AppHost.idle();
        // The channel object sits in OutFace's private sdk field and keeps the role and server
        // names from the user-info message.
        Object channel = ReflectionHelpers.getField(OutFace.getInstance(bridge), "sdk");
        assertEquals("Bob", ReflectionHelpers.getField(channel, "roleName"));
        assertEquals("S5", ReflectionHelpers.getField(channel, "serverName"));
        assertTrue(logged("Attribution", "setUserData " + new JSONObject(info)));
    }

    @Test
    public void theExitDialogCancelsOrFinishes() {
        bridge.ShowSdkExitBox();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog; the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(dialog.isShowing());

        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_ExitGame\"}");
        AppHost.idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming exits the process: keep the test's JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.idle();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // finish must run before the exit call, because the thrown exception stops the click
        // handler at that call.
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void rechargeUnpaidFailsWithTheOrder() throws Exception {
        String message = send(bridge, RECHARGE);
        assertResult("Recharge", "Fail", message);
        JSONObject data = data(message);
        // Even when unpaid, the reply echoes the order: status 1, sum 6, plus the order id and
        // callback data.
        assertEquals("60 gems|1|6|order1|info1", data.getString("desc") + "|" + data.getString("status") + "|"
                + data.getString("sum") + "|" + data.getString("customorderid") + "|" + data.getString("callBackData"));
    }

    @Test
    public void rechargePaidIsConfirmedByTheGameServer() throws Exception {
        YSDKApi.setPaid(true);
        int from = StubServer.requests().size();
        String message = send(bridge, RECHARGE);
        assertResult("Recharge", "OK", message);
        assertEquals("0", data(message).getString("status"));
        assertEquals("order1", data(message).getString("customorderid"));
        // The confirm request's URL comes from the RECHARGE message, and its body is JSON carrying
        // the order id and amount.
        JSONObject confirm = new JSONObject(AppHost.awaitRequest(from, "/payconfirm ").substring("/payconfirm ".length()));
        assertEquals("order1|60", confirm.getString("orderid") + "|" + confirm.getString("amt"));
        assertTrue(logged("Attribution", "reportPay p6 order1 pay 6 true"));

        from = StubServer.requests().size();
        // Writing the price as 6.00 yields the same amount of 60 as writing 6.
        assertResult("Recharge", "OK", send(bridge, RECHARGE.replace("\"price\":\"6\"", "\"price\":\"6.00\"")));
        confirm = new JSONObject(AppHost.awaitRequest(from, "/payconfirm ").substring("/payconfirm ".length()));
        assertEquals("60", confirm.getString("amt"));
        // A confirm server that answers no JSON fails the payment.
        assertResult("Recharge", "Fail", send(bridge, RECHARGE.replace("/payconfirm", "/collect")));
    }

    @Test
    public void customEventSharesWithTheChooser() {
        // The othshare operation opens a chooser that wraps an ACTION_SEND intent carrying the
        // game's text.
        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_CustomEvent\",\"operate\":\"othshare\",\"code\":\"2\"}");
        AppHost.idle();
        Intent chooser = shadowOf(bridge).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("xinxin", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customEventReportsCustomAndCommonData() throws Exception {
        int from = StubServer.requests().size();
        // roleinfo fields after the marker map in order to accountid, rolename, roleid, rolelevel,
        // viplevel, serverid and servername; int1 goes to custom.
        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_CustomEvent\",\"operate\":\"reportdata\","
                + "\"code\":\"1009001\",\"urldata\":\"str1=roleinfo#a1#Bob#7#30#2#5#S5&int1=3\"}");
        AppHost.idle();
        JSONObject report = new JSONObject(AppHost.awaitRequest(from, "/report {\"eventid\":1009001").substring(8));
        assertEquals("{\"accountid\":\"a1\",\"rolename\":\"Bob\",\"roleid\":\"7\",\"rolelevel\":\"30\",\"viplevel\":\"2\","
                + "\"serverid\":\"5\",\"servername\":\"S5\",\"gameid\":\"100910\"}", sorted(report.getJSONObject("common")));
        assertEquals("3", report.getJSONObject("custom").getString("int1"));
        assertEquals(bridge.GetGID(), report.getString("gid"));

        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_CustomEvent\",\"operate\":\"reportdata\","
                + "\"code\":\"1008\",\"urldata\":\"\"}");
        AppHost.idle();
        report = new JSONObject(AppHost.awaitRequest(from, "/report {\"eventid\":1008").substring(8));
        assertEquals("{\"gameid\":\"100910\"}", report.getJSONObject("common").toString());
        assertFalse(report.has("custom"));
    }

    /** The object's keys in the order the test names them. */
    private static String sorted(JSONObject json) throws Exception {
        // A missing key is put as null, which leaves it out, so the length check catches both
        // missing and extra keys.
        JSONObject out = new JSONObject();
        for (String key : new String[] {"accountid", "rolename", "roleid", "rolelevel", "viplevel", "serverid", "servername", "gameid"}) {
            out.put(key, json.opt(key));
        }
        assertEquals(out.length(), json.length());
        return out.toString();
    }

    @Test
    public void certificateInfoFailsBeforeALoginAndIsOkAfter() throws Exception {
        String request = "{\"enSDKOperateType\":\"enOperateType_AG_CertificateInfo\"}";
        String message = send(bridge, request);
        // Before a login the reply is Fail and has no hasAdult field. After a login it reports
        // hasAdult 1 and age 18.
        assertResult("CertificateInfo", "Fail", message);
        assertFalse(json(message).has("hasAdult"));

        loginWithQq();
        message = send(bridge, request);
        assertResult("CertificateInfo", "OK", message);
        assertEquals("1|18", json(message).getString("hasAdult") + "|" + json(message).getString("age"));
    }

    @Test
    public void huaweiForumOpensTheBbs() throws Exception {
        loginWithQq();
        // The forum message turns into an SDK performFeature call for bbs.
        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_HuaweiForum\"}");
        AppHost.idle();
        assertTrue(logged("YSDK", "performFeature bbs"));
    }

    /** What the manifest's attribution plugin has logged. */
    private static List<String> attribution() {
        return ShadowLog.getLogsForTag("Attribution").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void theManifestsAttributionPluginGetsTheLoginAndThePay() throws Exception {
        loginWithQq();
        UserLoginRet record = new UserLoginRet();
        // The open_id from the SDK's login record is the one the plugin receives in reportLogin.
        YSDKApi.getLoginRecord(record);
        send(bridge, RECHARGE);
        assertTrue(attribution().toString(), attribution().containsAll(Arrays.asList("applicationOnCreate com.yymxj.xinxinbv",
                "init" + UNITY, "reportLogin" + UNITY + " " + record.open_id, "setOrder order1 6", "reportPay p6 order1 pay 6 false")));
    }

    private static boolean logged(String tag, String msg) {
        // Log messages must match exactly, not just contain the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void badMessagesGoToTheExceptionChannel() throws Exception {
        // A reply to non-JSON input begins with the exception receiver. An operation type outside
        // the handled ones is rejected with its number, 9 here.
        assertTrue(send(bridge, "not json").startsWith("SDKManager.ReceiveExceptionFromSDK "));
        assertEquals("SDKManager.ReceiveExceptionFromSDK SDKManager.RecvMsgFromUnity,不存在sdkOperateType:9",
                send(bridge, "{\"enSDKOperateType\":\"enOperateType_AG_End\"}"));
    }

    @Test
    public void theActivityLifecycleReachesTheSdk() {
        int from = attribution().size();
        AppHost.controller.pause().resume();
        // Activity results are passed on to the SDK with the request and result codes unchanged.
        shadowOf(bridge).callOnActivityResult(7, -1, new Intent());
        AppHost.controller.pause().stop().destroy();
        // stop produces no plugin entry, so exactly four entries follow from.
        assertEquals(Arrays.asList("onPause" + UNITY, "onResume" + UNITY, "onPause" + UNITY, "onDestroy" + UNITY),
                attribution().subList(from, from + 4));
        assertTrue(logged("YSDK", "onActivityResult 7 -1"));
    }

    @Test
    public void antiAddictionNoticeLogsOutAndShowsTheExitNotice() throws Exception {
        loginWithQq();
        AntiAddictRet ret = new AntiAddictRet();
        // A time-limit notice shows its content. Its positive button logs out, which Unity
        // receives as Login OtherStatus, and then shows the exit notice.
        ret.type = 1;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已用完";
        YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日游戏时间已用完", shadowOf(notice).getMessage().toString());
        int before = AppHost.unityMessages().size();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertResult("Login", "OtherStatus", AppHost.awaitUnityMessage(before));
        assertEquals("亲爱的未成年玩家，游戏即将退出！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        before = AppHost.unityMessages().size();
        WakeupRet wakeup = new WakeupRet();
        // Once the user is logged in, the wake-up flag that was ignored earlier now reports Login
        // OtherStatus.
        wakeup.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertResult("Login", "OtherStatus", AppHost.awaitUnityMessage(before));
    }

    @Test
    public void callbackResultsMapPayStatusTwoToOtherStatus() throws Exception {
        int before = AppHost.unityMessages().size();
        // A payback with status "2" is reported as Recharge OtherStatus.
        bridge.callback.payback("gems", "2", "6", "pay", "order1", "info1");
        assertResult("Recharge", "OtherStatus", AppHost.awaitUnityMessage(before));
    }

    @Test
    public void aLoginTheAccountServerRefusesFails() throws Exception {
        send(bridge, INIT);
        int before = AppHost.unityMessages().size();
        // An empty username sent to the account server through the service's gamelogin flag is
        // refused. The result is Login Fail with status 1, and no reportLogin reaches the plugin.
        Intent refused = new Intent(RuntimeEnvironment.getApplication(), fly.fish.aidl.MyRemoteService.class)
                .putExtra("flag", "gamelogin").putExtra("username", "").putExtra("sessionid", "s1")
                .putExtra("server", "http://127.0.0.1:18341/account?gameparam=othersdkloginvalid");
        RuntimeEnvironment.getApplication().startService(refused);
        String message = AppHost.awaitUnityMessage(before);
        assertResult("Login", "Fail", message);
        assertEquals("1", data(message).getString("status"));
        assertFalse(attribution().toString().contains("reportLogin"));
    }
}

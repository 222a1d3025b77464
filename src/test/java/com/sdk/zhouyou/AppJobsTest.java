/*
 * Drives app start, device queries and helper classes through a real UnityBridge activity under
 * Robolectric, one behaviour per test. AppHost launches the activity and waits for idle work,
 * StubServer records the HTTP requests the app sends, and Robolectric shadows stand in for the
 * phone's services. Several tests change process-wide static fields (PostUtils.deviceUniqueId,
 * DataReportUtil.m_context, the CutoutUtils instance, Build.VERSION.SDK_INT) before launching,
 * because the app reads them at launch or caches them. The order matters: set the static, then
 * launch, then assert on recorded requests or logs.
 */
package com.sdk.zhouyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviria.PostUtils;
import com.example.channelmerge.ChannelMainActivity;
import com.tencent.ysdk.shell.framework.ShellFramework;
import com.tencent.ysdk.shell.libware.ui.view.CommonLoginButton;
import com.yymxj.xinxinbv.R;
import com.zhouyou.bridge.ZhouyouBridge;

import fly.fish.open.platform.AttributionHelper;
import fly.fish.open.platform.RecordingPlugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The app's start, device calls and helper classes. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Test
    public void launchPostsTheDeviceInfoUnlessAlreadyPosted() throws Exception {
        // Preset the cached device id, so the launch post can be recognised by its device-id
        // field.
        ReflectionHelpers.setStaticField(PostUtils.class, "deviceUniqueId", "posted");
        assertEquals(UnityBridge.class.getName(), AppHost.launch().getComponentName().getClassName());
        assertTrue(AppHost.launcher.isFinishing());
        String body = AppHost.awaitRequest(0, "/collect action=OnCreate&", "设备ID=posted");
        assertTrue(body, body.contains("包名=com.yymxj.xinxinbv"));
        // Unlike PostUtils.postHttp, the launch post carries no Time field.
        assertFalse(body.contains("Time="));
        assertFalse(ShadowLog.getLogsForTag("KeyHash").isEmpty());

        ReflectionHelpers.setStaticField(PostUtils.class, "deviceUniqueId", "notPosted");
        // With the hasPostOnCreate extra the launch must skip the post. The sleep gives a stray
        // request time to reach the server before its absence is checked.
        AppHost.launch(new Intent().putExtra("hasPostOnCreate", true));
        Thread.sleep(300);
        assertFalse(StubServer.requests().toString().contains("notPosted"));
    }

    @Test
    public void postHttpAddsTimeAndTheDeviceIdIsCached() throws Exception {
        UnityBridge bridge = AppHost.launch();
        // Clearing the cache makes the next GetDeviceUniqueId derive the id from ANDROID_ID
        // followed by Build.SERIAL, giving "aid1" plus the serial here.
        ReflectionHelpers.setStaticField(PostUtils.class, "deviceUniqueId", "");
        Settings.Secure.putString(bridge.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        ShadowBuild.setSerial("SER9");
        assertEquals("aid1" + Build.SERIAL, bridge.GetDeviceUniqueId());
        // Changing ANDROID_ID afterwards leaves the result at aid1, so the id is computed once and
        // then reused.
        Settings.Secure.putString(bridge.getContentResolver(), Settings.Secure.ANDROID_ID, "aid2");
        assertEquals("aid1" + Build.SERIAL, bridge.GetDeviceUniqueId());

        int from = StubServer.requests().size();
        Map<String, String> params = new HashMap<>();
        params.put("k", "a b");
        PostUtils.postHttp(bridge, "Login", params);
        String body = AppHost.awaitRequest(from, "/collect action=Login&");
        // The value "a b" arrives form-encoded as a+b, and postHttp adds Time and the cached
        // device id.
        assertTrue(body, body.contains("k=a+b") && body.contains("Time=") && body.contains("设备ID=aid1"));
    }

    @Test
    public void theGidIsKeptAndNothingIsReportedBeforeInit() throws Exception {
        UnityBridge bridge = AppHost.launch();
        String gid = bridge.GetGID();
        // The gid is 36 characters long and stays the same across calls.
        assertEquals(36, gid.length());
        assertEquals(gid, bridge.GetGID());

        // Without a context, DataReportUtil behaves as if it was never initialised: reportData
        // sends nothing and GetGID returns an empty string.
        ReflectionHelpers.setStaticField(DataReportUtil.class, "m_context", null);
        DataReportUtil.reportData(1009009, "int1=3");
        assertEquals("", bridge.GetGID());
        Thread.sleep(300);
        assertFalse(StubServer.requests().toString().contains("1009009"));
    }

    @Test
    public void customDataDropsEmptyAndMalformedValues() throws Exception {
        AppHost.launch();
        DataReportUtil.setAccountId("acc9");
        int from = StubServer.requests().size();
        // The roleinfo fields that are "none" or 0 are dropped, so common keeps only accountid
        // (from setAccountId) and gameid. In custom, str2 (two '=' signs), the empty int2 and the
        // unknown foo are dropped, which leaves int3 and str3.
        DataReportUtil.reportData(1009002, "str1=roleinfo#none#none#0#0#0#0#none&str2=x=y&int2=&int3=4&foo=1&str3=hi");
        // awaitRequest returns the path together with the body, so substring(8) removes the 8
        // characters of "/report " to leave the JSON.
        String body = AppHost.awaitRequest(from, "/report {\"eventid\":1009002").substring(8);
        org.json.JSONObject report = new org.json.JSONObject(body);
        org.json.JSONObject common = report.getJSONObject("common");
        assertEquals(2, common.length());
        assertEquals("acc9|100910", common.getString("accountid") + "|" + common.getString("gameid"));
        assertEquals(2, report.getJSONObject("custom").length());
        assertEquals("4|hi", report.getJSONObject("custom").getString("int3") + "|" + report.getJSONObject("custom").getString("str3"));
    }

    @Test
    public void deviceCallsAnswerFromThePhone() throws Exception {
        UnityBridge bridge = AppHost.launch();
        Settings.Secure.putString(bridge.getContentResolver(), Settings.Secure.ANDROID_ID, "aid3");
        shadowOf((TelephonyManager) bridge.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("CMCC");
        bridge.setGamekey("gk1");
        // getIMEI answers with ANDROID_ID.
        assertEquals("aid3", bridge.getIMEI());
        assertEquals("1.9.6", bridge.ForAsdkGetnum());
        assertEquals("CMCC", bridge.getNetworkOperatorName());
        // Both spellings of the operator-name call return the operator name set on
        // TelephonyManager.
        assertEquals("CMCC", bridge.getNetworkOpreatorName());
        assertEquals(Build.BRAND, bridge.getDeviceBrand());
    }

    @Test
    public void clipboardAndDeeplink() throws Exception {
        UnityBridge bridge = AppHost.launch(new Intent().setData(Uri.parse("xinxin://open?room=7")));
        assertEquals("xinxin://open?room=7", bridge.getDeeplinkUrl());
        bridge.copyText2Clipboard("code 42");
        ClipboardManager clipboard = (ClipboardManager) bridge.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A launch whose intent carries no data yields a null deeplink.
        assertNull(AppHost.launch().getDeeplinkUrl());
    }

    @Test
    public void doRestartSetsAnAlarmThatOpensTheApp() throws Exception {
        UnityBridge bridge = AppHost.launch();
        long before = System.currentTimeMillis();
        // DoRestart(0) schedules an RTC alarm about 10 seconds ahead that starts MainActivity,
        // then finishes the activity and kills the process.
        bridge.DoRestart(0);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) bridge.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The bounds allow for time passing during the call: the trigger must fall between
        // before+10000 and now+10000 ms.
        assertTrue(alarm.getTriggerAtMs() >= before + 10000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 10000);
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(bridge.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * CutoutUtils is a static singleton that keeps what it detected. Replacing it with a fresh
     * instance makes the next init read the display again, so results do not leak between cases.
     */
    private static void resetCutouts() {
        ReflectionHelpers.setStaticField(CutoutUtils.class, "instance", ReflectionHelpers.callConstructor(CutoutUtils.class));
    }

    @Test
    public void cutoutsAreScaledToTheStatusBar() throws Exception {
        resetCutouts();
        // The cutout is 200 px tall at x 400..600. The app rescales it to the status-bar height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 200, 0, 0), null, new Rect(400, 0, 600, 200), null, null));
        UnityBridge bridge = AppHost.launch();
        int bar = UnityBridge.getStatusBarHeight(bridge);
        float ratio = bar / 200f;
        assertTrue(bridge.isNotchScreen());
        assertEquals(bar, bridge.getNotchHeight());
        android.graphics.Point size = new android.graphics.Point();
        ShadowDisplay.getDefaultDisplay().getRealSize(size);
        assertEquals(new Rect(0, bar, size.x, size.y), bridge.getSafeInset());
        // The x bounds are scaled by bar/200. For example, a 100 px bar gives ratio 0.5, so the
        // cutout becomes Rect(100, 0, 150, 100)... more precisely Rect(200, 0, 300, 100) from
        // 400..600.
        assertEquals(Arrays.asList(new Rect((int) (400 * ratio), 0, (int) (600 * ratio), bar)), bridge.getCutouts());

        resetCutouts();
        // With no cutout, the safe inset is null and the cutout list is empty rather than null.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(null);
        bridge = AppHost.launch();
        assertFalse(bridge.isNotchScreen());
        assertEquals(0, bridge.getNotchHeight());
        assertNull(bridge.getSafeInset());
        assertTrue(bridge.getCutouts().isEmpty());
    }

    @Test
    public void beforeAndroidPTheVendorDecides() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int sdk = Build.VERSION.SDK_INT;
        ShadowBuild.setManufacturer("OPPO");
        try {
            // API 27 is below Android P. In that case no display-cutout API is available, and the
            // manufacturer's system feature decides whether the screen has a notch.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
            resetCutouts();
            CutoutUtils.getInstance().init(activity);
            assertFalse(CutoutUtils.getInstance().isNotchScreen());

            shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
            resetCutouts();
            CutoutUtils.getInstance().init(activity);
            assertTrue(CutoutUtils.getInstance().isNotchScreen());
        } finally {
            // SDK_INT is a static field shared by the whole test JVM, so it is restored even when
            // an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theStatusBarMovesTheUnityViewDown() throws Exception {
        UnityBridge bridge = AppHost.launch();
        bridge.showStatusBar();
        AppHost.idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ViewGroup) bridge.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        assertEquals(UnityBridge.getStatusBarHeight(bridge), params.topMargin);
        // Showing the bar also clears the FULLSCREEN system-UI flag.
        assertEquals(0, bridge.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        bridge.hideStatusBar();
        AppHost.idle();
        assertEquals(0, params.topMargin);
    }

    @Test
    public void crashTestRaisesBuglysJavaCrash() throws Exception {
        UnityBridge bridge = AppHost.launch();
        // The crash-test call throws a RuntimeException whose message names the crash reporter.
        RuntimeException crash = assertThrows(RuntimeException.class, () -> bridge.FirebaseCrashlyticsTest(1));
        assertTrue(crash.getMessage(), crash.getMessage().contains("Bugly"));
    }

    @Test
    public void notificationPermissionAndSettings() {
        Activity activity = Robolectric.setupActivity(ZhouyouBridge.class);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification permission counts as granted for any importance other than IMPORTANCE_NONE.
        shadowOf(manager).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        assertTrue(ZhouyouBridge.checkNotiPermission(activity));
        shadowOf(manager).setImportance(NotificationManager.IMPORTANCE_NONE);
        assertFalse(ZhouyouBridge.checkNotiPermission(activity));

        // When false is passed, the settings screen opens directly: the app-notification settings
        // action with the package name as extra.
        ZhouyouBridge.openNotiPermissionSetting(activity, false, null, null, null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // When true is passed with empty texts, a dialog with default message and button labels
        // appears first, and its positive button opens the same settings screen.
        ZhouyouBridge.openNotiPermissionSetting(activity, true, "", "", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("“xinxin”想给您发送通知", shadowOf(dialog).getMessage().toString());
        assertEquals("允许", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("不允许", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void attributionPluginsLoadInTheListedOrderAndOtherClassesAreSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        // XX_PLUGINS lists class names separated by '|'. AttributionHelper itself appears in the
        // list and gets no calls, while A and B are called in the listed order for every forwarded
        // call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("XX_PLUGINS", "RecordingPlugin$A|AttributionHelper|RecordingPlugin$B");
        RecordingPlugin.calls.clear();
        AttributionHelper.applicationOnCreate(app);
        AttributionHelper.setOrder("o1", "6");
        assertEquals(Arrays.asList("A.applicationOnCreate", "B.applicationOnCreate", "A.setOrder o1 6", "B.setOrder o1 6"),
                RecordingPlugin.calls);
    }

    @Test
    public void commonLoginButtonShowsItsTextIconAndBackground() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShellFramework.getInstance().setContext(activity);
        CommonLoginButton button = new CommonLoginButton(activity);
        activity.setContentView(button);
        button.updateLoginText("QQ登录");
        button.updateLoginIcon("currency_icon");
        button.updateLoginBg("qq_bg");
        AppHost.idle();
        assertEquals("QQ登录", ((TextView) button.findViewById(R.id.com_tencent_ysdk_login_dialog_common_login_text)).getText().toString());
        ImageView icon = button.findViewById(R.id.com_tencent_ysdk_login_dialog_common_login_icon);
        assertNotNull(icon.getDrawable());
        assertNotNull(button.getBackground());
        // An empty icon name hides the icon rather than leaving the old drawable showing.
        button.updateLoginIcon("");
        assertEquals(ImageView.GONE, icon.getVisibility());
    }

    @Test
    public void channelMainActivityShowsItsLayout() {
        ChannelMainActivity activity = Robolectric.setupActivity(ChannelMainActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The channel activity's content holds exactly one FrameLayout.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}

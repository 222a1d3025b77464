package com.sdk.zhouyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;

import fly.fish.aidl.MyRemoteService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Plays Android's part for the app under Robolectric: launches it as the launcher would, runs the
 * services it starts, and reads what Unity receives.
 */
public class AppHost {
    public static final String UNITY_OBJ = "SDKManager";

    /** Starts the stub server, launches MainActivity and follows its hand-over to UnityBridge. */
    public static UnityBridge launch() throws Exception {
        StubServer.start();
        YSDKApi.logout();
        YSDKApi.setPaid(false);
        // An installed app is signed; Robolectric's package has no signature of its own.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082debug".getBytes())};
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(UnityBridge.class, next).setup().get();
    }

    /** InitPlatformBridge and OnRecvSDKLaunchInit, as the game does first. */
    public static UnityBridge launchAndInit() throws Exception {
        UnityBridge bridge = launch();
        bridge.InitPlatformBridge(UNITY_OBJ, "yyb", "");
        bridge.OnRecvSDKLaunchInit(false, "gamekey1", true);
        idle();
        return bridge;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each service the app has started, as Android would, until none is left. */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(MyRemoteService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Every message Unity has received, as "obj.method json". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits up to five seconds, running the main looper and services, for Unity's n-th message. */
    public static String awaitUnityMessage(int n) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            runServices();
            List<String> messages = unityMessages();
            if (messages.size() > n) {
                return messages.get(n);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Unity got no message " + n + "; it has " + unityMessages());
    }

    /** Sends a Login; the login dialog shows. */
    public static AlertDialog login(UnityBridge bridge) {
        bridge.OnRecvSDKMsgFromUnity("{\"enSDKOperateType\":\"enOperateType_AG_Login\",\"gamekey\":\"gamekey1\"}");
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The buttons in a view tree, in order. */
    public static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Logs in with QQ (the login dialog's second button) and waits for Unity's Login result. */
    public static String loginWithQq(UnityBridge bridge) throws InterruptedException {
        int before = unityMessages().size();
        buttons(login(bridge).getWindow().getDecorView()).get(1).performClick();
        return awaitUnityMessage(before);
    }
}

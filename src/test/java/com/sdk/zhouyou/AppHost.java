/*
 * Test harness that plays Android around the app. launch starts StubServer, resets the YSDKApi
 * login and paid state, and gives the package a signature. It then runs MainActivity and builds
 * UnityBridge from the intent MainActivity started. Unity's side is read from ShadowLog entries
 * tagged "Unity", so waits count messages: send and loginWithQq note the count first, then wait
 * for the message at that index. Robolectric does not run started services by itself, so
 * runServices builds MyRemoteService for each queued intent, and awaitUnityMessage interleaves
 * that with main-looper idling while it polls.
 */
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * A complete Init message as Unity sends it, keyed by the same enSDKOperateType name the enum
     * uses.
     */
    public static final String INIT = "{\"enSDKOperateType\":\"enOperateType_AG_Init\",\"cpid\":\"cp1\","
            + "\"gameid\":\"100910\",\"gamekey\":\"gamekey1\",\"gamename\":\"xinxin\",\"isproto\":\"1\"}";
    public static final String RECHARGE = "{\"enSDKOperateType\":\"enOperateType_AG_Recharge\",\"price\":\"6\","
            + "\"productId\":\"p6\",\"ProductName\":\"60 gems\",\"customInfo\":\"info1\",\"customOrderId\":\"order1\","
            + "\"productDescription\":\"gems\",\"callbackURL\":\"http://127.0.0.1:18341/payconfirm\",\"gameKey\":\"gamekey1\"}";
    /** The MainActivity and the UnityBridge of the last launch. */
    public static MainActivity launcher;
    /**
     * Kept so a test can drive UnityBridge through further lifecycle steps after launch.
     */
    public static ActivityController<UnityBridge> controller;

    /** Starts the stub server, launches MainActivity and follows its hand-over to UnityBridge. */
    public static UnityBridge launch() throws Exception {
        return launch(null);
    }

    /** As launch(), with extras and data put on the intent that starts UnityBridge. */
    public static UnityBridge launch(Intent extra) throws Exception {
        StubServer.start();
        // Resets the login and paid flags so that each launch starts logged out and unpaid.
        YSDKApi.logout();
        YSDKApi.setPaid(false);
        // An installed app is signed; Robolectric's package has no signature of its own.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082debug".getBytes())};
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper 100 ms so that work MainActivity posted with a delay up to that
        // long has run before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The intent MainActivity started becomes the one UnityBridge is built with, as the
        // system's hand-over would.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (extra != null) {
            // putExtras copies only the extras, so the data URI is set separately.
            next.putExtras(extra).setData(extra.getData());
        }
        // setup drives create, start, postCreate, resume and visible, so the returned bridge is
        // already resumed.
        controller = Robolectric.buildActivity(UnityBridge.class, next).setup();
        return controller.get();
    }

    /** InitPlatformBridge and OnRecvSDKLaunchInit, as the game does first. */
    public static UnityBridge launchAndInit() throws Exception {
        UnityBridge bridge = launch();
        bridge.InitPlatformBridge(UNITY_OBJ, "yyb", "");
        bridge.OnRecvSDKLaunchInit(false, "gamekey1", true);
        // Idles only the main looper; it neither runs services nor waits for Unity's replies.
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
        // getNextStartedService takes each intent off the queue once, so a service started while
        // another runs is picked up by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Every intent is sent to MyRemoteService whatever component it names, and each gets a
            // fresh service instance.
            Robolectric.buildService(MyRemoteService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Every message Unity has received, as "obj.method json". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps entries for the whole test, so the list holds every message since launch
        // and earlier indexes never shift.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits up to five seconds, running the main looper and services, for Unity's n-th message. */
    public static String awaitUnityMessage(int n) throws InterruptedException {
        // 500 rounds with 10 ms sleeps come to about five seconds, plus the time each idle and
        // service run takes.
        for (int i = 0; i < 500; i++) {
            idle();
            runServices();
            List<String> messages = unityMessages();
            // n is zero-based: a wait for 1 returns once two messages exist.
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
        // The latest dialog Robolectric has recorded, cast to AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sends a message from Unity and returns the message Unity gets back. */
    public static String send(UnityBridge bridge, String json) throws InterruptedException {
        // Counting before sending gives the reply's index: with 3 messages already received, the
        // wait is for index 3, the first message this call produces.
        int before = unityMessages().size();
        bridge.OnRecvSDKMsgFromUnity(json);
        return awaitUnityMessage(before);
    }

    /** The JSON of a Unity message. */
    public static JSONObject json(String message) throws JSONException {
        // Messages have the form "obj.method json", so everything after the first space is parsed;
        // "a.b {\"k\":1}" gives an object with k set to 1.
        return new JSONObject(message.substring(message.indexOf(' ') + 1));
    }

    /** Waits up to five seconds for the stub server's first request, after the first `from`, that starts with prefix and holds each part. */
    public static String awaitRequest(int from, String prefix, String... parts) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<String> requests = StubServer.requests();
            // Math.min keeps the start in range when fewer requests than from have arrived, giving
            // an empty slice instead of an exception.
            for (String request : requests.subList(Math.min(from, requests.size()), requests.size())) {
                // A request must start with prefix and contain every part; with no parts, allMatch
                // is true and the prefix alone decides.
                if (request.startsWith(prefix) && Arrays.stream(parts).allMatch(request::contains)) {
                    return request;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no request " + prefix + " in " + StubServer.requests());
    }

    /** The buttons in a view tree, in order. */
    public static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        // A Button is collected without looking inside it; other ViewGroups are walked depth-first
        // in child order.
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
        // Index 1 is the second button of the dialog's decor view in depth-first order.
        buttons(login(bridge).getWindow().getDecorView()).get(1).performClick();
        return awaitUnityMessage(before);
    }
}

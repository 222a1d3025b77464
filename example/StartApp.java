/*
 * Drives one end-to-end run of the app under Robolectric. AppHost launches it, and the test then
 * calls the bridge as the game would: launch init, Init, a login through the login dialog's second
 * button, and a Recharge. After each step it prints the Unity and Attribution log lines added
 * since the previous print. The printed counter is the only state shared between steps, so print
 * has to follow each step or the lines of two steps come out together. Last, it builds a
 * CommonLoginButton on the bridge activity, sets its text, icon and background, idles the main
 * looper and reports whether each took effect.
 */
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.zhouyou.AppHost;
import com.sdk.zhouyou.UnityBridge;
import com.tencent.ysdk.shell.framework.ShellFramework;
import com.tencent.ysdk.shell.libware.ui.view.CommonLoginButton;
import com.yymxj.xinxinbv.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app in Robolectric and plays the Unity game's part for a few messages,
 * printing every message that Unity and the attribution plugin receive. Last, it shows YSDK's
 * login button as YSDK's login dialog would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * How many ShadowLog entries earlier calls of print have already examined; the next print
     * starts its slice here.
     */
    private int printed = 0;

    /** Prints what Unity and the manifest's attribution plugin have received since the last call. */
    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // ShadowLog keeps every entry since the test began, so only the sublist from printed to
        // the end is new; with printed at 5 and 8 logs, entries 5, 6 and 7 are examined.
        for (ShadowLog.LogItem item : logs.subList(printed, logs.size())) {
            if (item.tag.equals("Unity") || item.tag.equals("Attribution")) {
                System.out.println(item.tag + " <- " + item.msg);
            }
        }
        printed = logs.size();
    }

    /** Sends a message from Unity, printing it and what comes back. */
    private void send(UnityBridge bridge, String name, String json) throws InterruptedException {
        System.out.println("Unity -> " + name);
        System.out.println("  " + json);
        AppHost.send(bridge, json);
        print();
    }

    @Test
    public void run() throws Exception {
        UnityBridge bridge = AppHost.launch();
        System.out.println("Unity -> InitPlatformBridge, OnRecvSDKLaunchInit");
        bridge.InitPlatformBridge(AppHost.UNITY_OBJ, "yyb", "");
        bridge.OnRecvSDKLaunchInit(true, "gamekey1", true);
        // Waits, running the looper and started services, until Unity has at least two messages,
        // so the replies to the two calls above are logged before print reads them.
        AppHost.awaitUnityMessage(1);
        print();

        send(bridge, "Init", AppHost.INIT);

        System.out.println("Unity -> Login, then a tap on the QQ button of the login dialog");
        AppHost.loginWithQq(bridge);
        print();

        send(bridge, "Recharge", AppHost.RECHARGE);

        System.out.println("YSDK's login dialog shows its CommonLoginButton");
        // ShellFramework is given the bridge as its context before the button is built on that
        // same activity.
        ShellFramework.getInstance().setContext(bridge);
        CommonLoginButton button = new CommonLoginButton(bridge);
        bridge.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.updateLoginText("QQ登录");
        button.updateLoginIcon("currency_icon");
        button.updateLoginBg("qq_bg");
        // The update calls may post work to the main looper; idling runs it before the views are
        // read back.
        AppHost.idle();
        TextView text = button.findViewById(R.id.com_tencent_ysdk_login_dialog_common_login_text);
        ImageView icon = button.findViewById(R.id.com_tencent_ysdk_login_dialog_common_login_icon);
        System.out.println("  text: " + text.getText() + ", icon set: " + (icon.getDrawable() != null)
                + ", background set: " + (button.getBackground() != null));
    }
}

import com.sdk.zhouyou.AppHost;
import com.sdk.zhouyou.UnityBridge;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric and plays the Unity game's part for a few messages,
 * printing every message that Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private int printed = 0;

    private void print() {
        List<String> messages = AppHost.unityMessages();
        for (String message : messages.subList(printed, messages.size())) {
            System.out.println("Unity <- " + message);
        }
        printed = messages.size();
    }

    @Test
    public void run() throws Exception {
        UnityBridge bridge = AppHost.launch();
        System.out.println("Unity -> InitPlatformBridge, OnRecvSDKLaunchInit");
        bridge.InitPlatformBridge(AppHost.UNITY_OBJ, "yyb", "");
        bridge.OnRecvSDKLaunchInit(true, "gamekey1", true);
        AppHost.awaitUnityMessage(1);
        print();

        System.out.println("Unity -> Init");
        System.out.println("  " + AppHost.INIT);
        AppHost.send(bridge, AppHost.INIT);
        print();

        System.out.println("Unity -> Login, then a tap on the QQ button of the login dialog");
        AppHost.loginWithQq(bridge);
        print();

        System.out.println("Unity -> Recharge");
        System.out.println("  " + AppHost.RECHARGE);
        AppHost.send(bridge, AppHost.RECHARGE);
        print();
    }
}

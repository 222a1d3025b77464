/*
 * Started service that dispatches each intent from the channel adapter on its "flag" extra.
 * "login" goes straight to the game's loginback, while "gamelogin" is first validated against the
 * account server on a new thread. "pay" and "sec_confirmation" are reported to the attribution
 * plugins and then passed to payback. OutFace.callBack must already have set mireTecSDK on the
 * shared facade. Nothing binds to the service, and START_NOT_STICKY means an intent lost when the
 * process dies is not redelivered.
 */
package fly.fish.aidl;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import fly.fish.open.platform.AttributionHelper;
import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the channel adapter's results, by the extra "flag", and hands them to the game's
 * MireTecSDK callback, and hands the login and pay results to the attribution plugins.
 */
public class MyRemoteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final OutFace outFace = OutFace.getInstance(this);
        final Bundle data = intent.getExtras();
        String flag = data.getString("flag");
        if ("login".equals(flag)) {
            outFace.mireTecSDK.loginback(data.getString("sessionid"), data.getString("accountid"),
                    data.getString("status"), data.getString("msg"));
        } else if ("gamelogin".equals(flag)) {
            // postMethod blocks on the network, so validation runs off the main thread and
            // loginback is then called from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    validateLogin(outFace, data);
                }
            }).start();
        } else if ("pay".equals(flag)) {
            AttributionHelper.reportPay(data.getString("productId"), data.getString("customorderid"),
                    data.getString("chargetype"), data.getString("sum"), "0".equals(data.getString("status")));
            outFace.mireTecSDK.payback(data.getString("msg"), data.getString("status"), data.getString("sum"),
                    data.getString("chargetype"), data.getString("customorderid"), data.getString("custominfo"));
        } else if ("sec_confirmation".equals(flag)) {
            // A second confirmation is always reported as paid and passed to payback with status
            // "0"; the amount comes from "account", which OutFace.pay fills with the price.
            AttributionHelper.reportPay(data.getString("productId"), data.getString("merchantsOrder"), "pay",
                    data.getString("account"), true);
            outFace.mireTecSDK.payback(data.getString("desc"), "0", data.getString("account"), "pay",
                    data.getString("merchantsOrder"), data.getString("callBackData"));
        }
        return START_NOT_STICKY;
    }

    /**
     * Asks the account server to validate the channel login; its answer gives the game's account.
     */
    private static void validateLogin(OutFace outFace, Bundle data) {
        // Each value is URL-encoded so that an & or = inside it cannot split the form body.
        String body = "username=" + Uri.encode(data.getString("username"))
                + "&sessionid=" + Uri.encode(data.getString("sessionid"))
                + "&extend=" + Uri.encode(data.getString("extend"));
        String answer = HttpUtils.postMethod(data.getString("server"), body, "utf-8");
        String msg;
        try {
            JSONObject json = new JSONObject(answer);
            msg = json.optString("msg");
            // Only code "0" succeeds. An empty answer from a failed request, or a missing
            // sessionid or accountid, throws and sends the exception text to the failure call
            // below. A non-zero code sends the server's msg there instead.
            if ("0".equals(json.optString("code"))) {
                outFace.hasAdult = json.optString("hasAdult");
                outFace.age = json.optString("age");
                outFace.certified = true;
                AttributionHelper.reportLogin(outFace.loginActivity, data.getString("username"));
                outFace.mireTecSDK.loginback(json.getString("sessionid"), json.getString("accountid"), "0", msg);
                return;
            }
        } catch (JSONException e) {
            msg = e.toString();
        }
        outFace.mireTecSDK.loginback("0", "0", "1", msg);
    }
}

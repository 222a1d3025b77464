// Stand-in for an ad-attribution SDK's plugin (the SDK is not rebuilt here). The manifest's
// XX_PLUGINS names it; it logs each call that AttributionHelper hands it, with its arguments,
// under the log tag "Attribution".
package fly.fish.open.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import fly.fish.open.impl.IAttribution;

public class StubAttribution implements IAttribution {
    private static final String TAG = "Attribution";

    private static String name(Context context) {
        return context.getClass().getName();
    }

    @Override
    public void applicationOnCreate(Application application) {
        Log.i(TAG, "applicationOnCreate " + application.getPackageName());
    }

    @Override
    public void init(Activity activity) {
        Log.i(TAG, "init " + name(activity));
    }

    @Override
    public void reportLogin(Activity activity, String openid) {
        Log.i(TAG, "reportLogin " + name(activity) + " " + openid);
    }

    @Override
    public void setOrder(String orderNo, String pPrice) {
        Log.i(TAG, "setOrder " + orderNo + " " + pPrice);
    }

    @Override
    public void reportPay(String id, String name, String price, String quantity, boolean reportOrderpay) {
        Log.i(TAG, "reportPay " + id + " " + name + " " + price + " " + quantity + " " + reportOrderpay);
    }

    @Override
    public void setUserData(String data) {
        Log.i(TAG, "setUserData " + data);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + name(activity));
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + name(activity));
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy " + name(activity));
    }
}

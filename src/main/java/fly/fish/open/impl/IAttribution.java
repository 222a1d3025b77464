/*
 * Interface each attribution plugin implements; AttributionHelper calls it at application
 * creation, activity init, login, order creation, pay result, role data update, and resume, pause
 * and destroy.
 */
package fly.fish.open.impl;

import android.app.Activity;
import android.app.Application;

/**
 * An attribution plugin, named in the XX_PLUGINS meta-data and driven by AttributionHelper.
 */
public interface IAttribution {
    void applicationOnCreate(Application application);

    void init(Activity activity);

    void reportLogin(Activity activity, String openid);

    void setOrder(String orderNo, String pPrice);

    void reportPay(String id, String name, String price, String quantity, boolean reportOrderpay);

    void setUserData(String data);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}

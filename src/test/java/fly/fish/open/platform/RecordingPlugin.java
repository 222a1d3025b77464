/*
 * Test double for IAttribution that appends one string per call to the static list calls, so a
 * test can see which plugins were called, with what, and in which order. The list is shared by
 * every instance and subclass, and nothing here clears it. A and B add nothing but a distinct
 * class name, which record uses as the prefix.
 */
package fly.fish.open.platform;

import android.app.Activity;
import android.app.Application;

import fly.fish.open.impl.IAttribution;

import java.util.ArrayList;
import java.util.List;

/** Attribution plugins for the tests; each records the calls it gets as "A.method". */
public class RecordingPlugin implements IAttribution {
    public static final List<String> calls = new ArrayList<>();

    private void record(String method) {
        // getSimpleName of a nested class is just its own name, so A's init is stored as "A.init",
        // not "RecordingPlugin$A.init".
        calls.add(getClass().getSimpleName() + "." + method);
    }

    public static class A extends RecordingPlugin {
    }

    public static class B extends RecordingPlugin {
    }

    @Override public void applicationOnCreate(Application application) { record("applicationOnCreate"); }
    @Override public void init(Activity activity) { record("init"); }
    @Override public void reportLogin(Activity activity, String openid) { record("reportLogin"); }
    /**
     * Only setOrder and setUserData keep their arguments, as in "B.setOrder 42 6.00".
     */
    @Override public void setOrder(String orderNo, String pPrice) { record("setOrder " + orderNo + " " + pPrice); }
    @Override public void reportPay(String id, String name, String price, String quantity, boolean reportOrderpay) { record("reportPay"); }
    @Override public void setUserData(String data) { record("setUserData " + data); }
    @Override public void onResume(Activity activity) { record("onResume"); }
    @Override public void onPause(Activity activity) { record("onPause"); }
    @Override public void onDestroy(Activity activity) { record("onDestroy"); }
}

/*
 * Loads attribution plugins named in the manifest meta-data value "XX_PLUGINS" and passes each
 * lifecycle, login, order, payment and user-data event to all of them. applicationOnCreate builds
 * the shared static plugin list by reflection and must run first; until then the list is empty and
 * every other entry point does nothing. Each public method forwards to a private loop that calls
 * the matching method on every loaded plugin, in the order the manifest lists them.
 */
package fly.fish.open.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import fly.fish.open.impl.IAttribution;
import fly.fish.tools.ManifestInfo;

import java.util.ArrayList;
import java.util.List;

public class AttributionHelper {

    /**
     * Shared by all the static methods and replaced as a whole by applicationOnCreate, so calling
     * that twice discards the earlier plugin instances and creates new ones.
     */
    private static List<IAttribution> tasks = new ArrayList<IAttribution>();

    /**
     * Builds a new list each call and returns it empty when the meta-data value is absent.
     */
    private static List<IAttribution> getTasks(Context context, String packageName) {
        List<IAttribution> tasks = new ArrayList<IAttribution>();
        String plugins = ManifestInfo.getMetaString(context, "XX_PLUGINS");
        if (plugins == null) {
            return tasks;
        }
        // The value is split on a literal pipe, so "A|B" yields two simple class names, each
        // loaded as packageName + "." + name.
        String[] pluginArray = plugins.split("\\|");

        for (String pluginStr : pluginArray) {
            IAttribution task;
            try {
                System.out.println("pluign--->" + packageName + "." + pluginStr);
                Class<?> pluginClass = Class.forName(packageName + "." + pluginStr);
                // A class that does not implement IAttribution is skipped silently. A class that
                // fails to load or lacks a public no-argument constructor is printed and skipped,
                // so one bad entry does not stop the rest.
                if (IAttribution.class.isAssignableFrom(pluginClass)) {
                    task = (IAttribution) pluginClass.getConstructor().newInstance();
                    tasks.add(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return tasks;
    }

    public static void applicationOnCreate(Application application) {

        AttributionHelper.tasks = getTasks(application, AttributionHelper.class.getPackage().getName());
        AttributionHelper.executeTasks_applicationOnCreate(application);
    }

    public static void init(Activity activity) {
        AttributionHelper.executeTasks_init(activity);
    }

    public static void reportLogin(Activity activity, String openid) {
        AttributionHelper.executeTasks_reportLogin(activity, openid);
    }

    public static void setOrder(String orderNo, String pPrice) {
        AttributionHelper.executeTasks_setOrder(orderNo, pPrice);
    }

    public static void reportPay(String id, String name, String price, String quantity, boolean reportOrderpay) {
        System.out.println("reportPay：paytype:" + price + ",order:" + name + ",money:" + quantity + ",issuccess:" + reportOrderpay);
        AttributionHelper.executeTasks_reportPay(id, name, price, quantity, reportOrderpay);
    }

    public static void onResume(Activity activity) {
        AttributionHelper.executeTasks_onResume(activity);
    }

    public static void onPause(Activity activity) {
        AttributionHelper.executeTasks_onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        AttributionHelper.executeTasks_onDestroy(activity);
    }

    public static void setUserData(String data) {
        AttributionHelper.executeTasks_setUserData(data);
    }

    private static void executeTasks_applicationOnCreate(Application application) {
        // Each loop calls the plugins in list order, so an exception thrown by one plugin stops
        // the plugins after it from receiving the event.
        for (IAttribution task : tasks) {
            task.applicationOnCreate(application);
        }
    }

    private static void executeTasks_init(Activity activity) {
        for (IAttribution task : tasks) {
            task.init(activity);
        }
    }

    private static void executeTasks_reportLogin(Activity activity, String openid) {
        for (IAttribution task : tasks) {
            task.reportLogin(activity, openid);
        }
    }


    private static void executeTasks_setOrder(String orderNo, String pPrice) {
        for (IAttribution task : tasks) {
            task.setOrder(orderNo, pPrice);
        }
    }

    private static void executeTasks_reportPay(String id, String name, String price, String quantity, boolean reportOrderpay) {
        for (IAttribution task : tasks) {
            task.reportPay(id, name, price, quantity, reportOrderpay);
        }
    }

    private static void executeTasks_setUserData(String data) {
        for (IAttribution task : tasks) {
            task.setUserData(data);
        }
    }

    private static void executeTasks_onResume(Activity activity) {
        for (IAttribution task : tasks) {
            task.onResume(activity);
        }
    }

    private static void executeTasks_onPause(Activity activity) {
        for (IAttribution task : tasks) {
            task.onPause(activity);
        }
    }

    private static void executeTasks_onDestroy(Activity activity) {
        for (IAttribution task : tasks) {
            task.onDestroy(activity);
        }
    }
}

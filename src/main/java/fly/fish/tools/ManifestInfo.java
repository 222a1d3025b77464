/*
 * Reads one string meta-data value from the app's own manifest entry.
 */
package fly.fish.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestInfo {
    /**
     * The application's meta-data value under key, or null when it is absent.
     */
    public static String getMetaString(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data at all has a null bundle, so that case gives null before
            // the lookup; a value stored as a number is not a String, and getString gives null for
            // it too.
            return ai.metaData == null ? null : ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

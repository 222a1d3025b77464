/*
 * Share helper that logs the request code and offers the app's label as plain text through the
 * system chooser.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class JGSHaretools {
    /**
     * Opens the system share sheet with the app's name.
     */
    public static void othshare(Activity activity, int code) {
        // The code is only logged; it does not change what is shared.
        Log.i("JGSHaretools", "othshare code = " + code);
        String label = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, label);
        // The label also serves as the chooser's title.
        activity.startActivity(Intent.createChooser(send, label));
    }
}

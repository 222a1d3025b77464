/*
 * Static device-info helper. Initgetnum keeps the activity whose context every telephony and
 * settings lookup uses, and setGamekey supplies the key echoed by ForAsdkGetnum. Both are
 * process-wide, so the most recent activity and key passed in are the ones used.
 */
package fly.fish.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device facts for the game. Initgetnum must run first.
 */
public class OthPhone {
    private static Context context;
    private static String gamekey = "";

    public static void Initgetnum(Activity activity) {
        // Keeps the activity itself, not its application context.
        context = activity;
    }

    public static void setGamekey(String key) {
        gamekey = key;
    }

    /**
     * The device id where the platform still hands it out, else ANDROID_ID.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI() {
        try {
            // Without the phone-state permission getDeviceId can throw SecurityException. The
            // catch then falls through to ANDROID_ID, as does a null or empty id.
            String imei = telephony().getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (SecurityException e) {
            // Android 10 and later keep it from ordinary apps.
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * JSON with the channel SDK's build version under "sdkbv".
     */
    public static String ForAsdkGetnum() {
        JSONObject json = new JSONObject();
        try {
            // The version comes from the channelmerge module's BuildConfig, not from the app's
            // own.
            json.put("sdkbv", com.example.channelmerge.BuildConfig.VERSION_NAME);
            json.put("gamekey", gamekey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getNetworkOperatorName() {
        return telephony().getNetworkOperatorName();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

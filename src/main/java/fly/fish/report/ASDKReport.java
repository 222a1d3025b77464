/*
 * Eager singleton that turns an event into one JSON object and POSTs it on a fresh thread to the
 * manifest's reportUrl. The object holds the event id, the install GID, the common map and, when
 * given, the custom map. getGID creates the GID once and stores it in the asdk_report preferences,
 * so every later report from this install carries the same value. A missing reportUrl skips
 * reporting silently, and HttpUtils swallows network failures.
 */
package fly.fish.report;

import android.content.Context;
import android.content.SharedPreferences;

import fly.fish.tools.HttpUtils;
import fly.fish.tools.ManifestInfo;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends game events to the manifest's reportUrl, tagged with this install's GID.
 */
public class ASDKReport {
    private static final ASDKReport instance = new ASDKReport();

    public static ASDKReport getInstance() {
        return instance;
    }

    public void startReportCommon(Context context, int eventId, Map commonMap) {
        report(context, eventId, commonMap, null);
    }

    public void startReportCustom(Context context, int eventId, Map commonMap, Map customMap) {
        report(context, eventId, commonMap, customMap);
    }

    private void report(Context context, int eventId, Map commonMap, Map customMap) {
        final String url = ManifestInfo.getMetaString(context, "reportUrl");
        // Only an absent reportUrl stops here; any present value, empty or not, is used as the
        // target.
        if (url == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("eventid", eventId);
            json.put("gid", getGID(context));
            json.put("common", new JSONObject(commonMap));
            if (customMap != null) {
                json.put("custom", new JSONObject(customMap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The object is complete before the thread starts, so the caller returns at once and the
        // thread only reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.postMethod(url, json.toString(), "utf-8");
            }
        }).start();
    }

    /**
     * A UUID made on first use and kept for this install.
     */
    public synchronized String getGID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("asdk_report", Context.MODE_PRIVATE);
        String gid = sp.getString("gid", null);
        if (gid == null) {
            gid = UUID.randomUUID().toString();
            // commit stores the id before returning, so a later process start reads the same
            // value.
            sp.edit().putString("gid", gid).commit();
        }
        return gid;
    }
}

/*
 * Sends form posts: postHttp adds a device id and a timestamp to the caller's parameters, looks up
 * the target address in the app's manifest metadata under postUrl, and hands the request to doPost
 * on a new background thread. getDeviceUniqueId builds the id once from the Android ID and
 * Build.SERIAL and caches it in a static field, holding the class lock while it does so. doPost
 * URL-encodes the values into an application/x-www-form-urlencoded body and only logs the HTTP
 * response code.
 */
package com.belviria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sdk.zhouyou.UnityBridge;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class PostUtils {
    private static final String TAG = "PostUtils";

    /**
     * Cache for the computed id; empty means not yet computed, so the first call that reaches the
     * end fills it and later calls return it unchanged.
     */
    private static String deviceUniqueId = "";

    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceUniqueId(Context context) {
        if (deviceUniqueId == null || deviceUniqueId.isEmpty()) {
            final String pkgname = context.getPackageName(); // 获取包名
            System.out.println("pkgname:"+pkgname);
            // For the one hard-coded package name, while UnityBridge.GetCheckProtocol() returns
            // false, a fixed constant id is returned without being cached, so the real id is
            // computed on the first call after that check turns true.
            if("com.yymxj.mi".compareTo(pkgname) == 0)if(!UnityBridge.GetCheckProtocol()){
                System.out.println("devid:"+"00000000-0000-0000-0000-1234567890");
                return ("00000000-0000-0000-0000-1234567890");
            }
            // 获取android id
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 获取设备序列号
            String devid = Build.SERIAL;
            // String concatenation turns a null part into the text null, so the result is never
            // empty and is cached even in that case.
            deviceUniqueId = (aid + devid);
        }
        System.out.println("devid:"+deviceUniqueId);
        return deviceUniqueId;
    }

    /**
     * params is changed in place and later read by another thread, so the caller's map gains the
     * added keys and is still in use after this method returns.
     */
    public static void postHttp(Context context, final String actionType, final Map<String, String> params) {
        try {
            // An id the caller already supplied is kept; only a missing key gets the cached device
            // id.
            if (!params.containsKey("设备ID")) {
                params.put("设备ID", getDeviceUniqueId(context));
            }

            // Every action except OnCreate gets the current epoch time in milliseconds under Time.
            if (!actionType.equals("OnCreate")) {
                params.put("Time", String.valueOf(System.currentTimeMillis()));
            }

            // getApplicationInfo throws when the package is not found; that and any other
            // exception here, including one from a null params, ends in the catch below, so
            // nothing is sent.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                if (ai.metaData == null) {
                    return;
                }

                Object object = ai.metaData.get("postUrl");
                if (object == null) {
                    Log.e(TAG, "postHttp failed: not found \"postUrl\" from application metadata.");
                    return;
                }

                final String postUrl = object.toString();
                if (postUrl == null || postUrl.isEmpty()) {
                    Log.e(TAG, "postHttp failed: postUrl is empty.");
                    return;
                }

                // The network call runs off the calling thread and the thread is not joined, so
                // postHttp returns before the post completes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doPost(postUrl, actionType, params);
                    }
                }).start();
            }
        } catch (Exception e) {
            Log.e(TAG, "postHttp failed: " + e.toString(), e);
        }
    }

    private static void doPost(String url, String actionType, Map<String, String> kvs) {
        StringBuilder sb = new StringBuilder();
        if (kvs != null && !kvs.isEmpty()) {
            // Body shape: action first, then each entry as key=value joined by &, in map iteration
            // order; only the values are URL-encoded. Example: actionType Login with {a: x y}
            // gives action=Login&a=x+y.
            sb.append("action=");
            sb.append(actionType);
            sb.append("&");

            for (Map.Entry<String, String> entry : kvs.entrySet()) {
                try {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    sb.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Drops the trailing & left by the last appended pair.
            sb.deleteCharAt(sb.length() - 1);
        } else {
            // With no entries nothing is sent, not even the action.
            return;
        }

        try {
            HttpURLConnection urlcon = (HttpURLConnection) (new URL(url)).openConnection();
            urlcon.setRequestMethod("POST");
            urlcon.setDoInput(true);
            urlcon.setDoOutput(true);
            urlcon.setUseCaches(false);

            // Content-Length below is taken from this array's length, so it matches the bytes
            // written.
            byte[] bytes = sb.toString().getBytes();

            urlcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlcon.setRequestProperty("Content-Length", String.valueOf(bytes.length));

            urlcon.connect();
            OutputStream outputStream = urlcon.getOutputStream();
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
            outputStream.close();

            // Reading the response code completes the exchange; the code is only logged and the
            // body is not read.
            int code = urlcon.getResponseCode();
            Log.d(TAG, "post response code: " + code);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

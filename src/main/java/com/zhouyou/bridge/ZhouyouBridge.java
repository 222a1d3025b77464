/*
 * A Unity player activity whose lifecycle overrides only delegate to UnityPlayerActivity. It adds
 * two static entry points: one checks whether the app may post notifications, and the other opens
 * the system notification settings. checkNotiPermission picks a check by API level.
 * openNotiPermissionSetting either jumps straight to settings or first shows a confirm dialog
 * whose OK button performs the jump. Both methods store the given activity in the shared static
 * field, which the UI-thread runnable and the dialog listener read later.
 */
package com.zhouyou.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZhouyouBridge extends UnityPlayerActivity {

    /**
     * Holds the activity passed to the most recent static call, and each call overwrites it. The
     * posted runnable and the OK listener read it when they run, not when they are created.
     */
    private static Activity mActivity;

    // 创建Activity
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 暂停Activity
    @Override
    protected void onPause() {
        super.onPause();
    }

    // 销毁Activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
    }

    /**
     * Returns whether notifications appear enabled. On API 26 and above, only IMPORTANCE_NONE
     * gives false; any other value, IMPORTANCE_UNSPECIFIED included, gives true. Below API 19 no
     * check is made and the result is true.
     */
    public static boolean checkNotiPermission(Activity activity){
        mActivity = activity;
        System.out.println("checkNotiPermission 0 ----> ");
        // 1、是否 >= 8.0 （Android 8.0）
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
            int importance = notificationManagerCompat.getImportance();
            boolean result = false;
            if (importance != android.app.NotificationManager.IMPORTANCE_NONE) {
                result = true;
            }
            System.out.println("checkNotiPermission 1 ----> " + (result ? "true" : "false"));
            return result;
        }
        // 2、是否 >= 7.0 （Android 7.0、Android 7.1）
        else {
            // 无法判断时默认视为已开启
            boolean result = true;
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
                result = notificationManagerCompat.areNotificationsEnabled();
                System.out.println("checkNotiPermission 2 ----> " + (result ? "true" : "false"));
            }
            // 3、是否 >= 4.4 （Android 4.4）
            else if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager mAppOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo mApplicationInfo = activity.getApplicationInfo();
                String mPackageName = activity.getApplicationContext().getPackageName();
                int mUid = mApplicationInfo.uid;
                try {
                    // checkOpNoThrow and OP_POST_NOTIFICATION are hidden API, so both are reached
                    // through reflection. Class.forName on the class's own name yields
                    // AppOpsManager itself.
                    Class mAppOpsManagerClass = Class.forName(AppOpsManager.class.getName());
                    Method mCheckOpNoThrowMethod = mAppOpsManagerClass.getMethod(
                            "checkOpNoThrow",
                            new Class[]{int.class, int.class, String.class});
                    Field mOPPOSTNOTIFICATIONValue = mAppOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
                    // The field is static, so the object passed to getInt is ignored.
                    int mValue = mOPPOSTNOTIFICATIONValue.getInt(Integer.class);
                    Object mObject = mCheckOpNoThrowMethod.invoke(mAppOps, mValue, mUid, mPackageName);
                    // The boxed Integer result is unboxed. Only MODE_ALLOWED counts as enabled;
                    // every other mode gives false.
                    result = (int) mObject == AppOpsManager.MODE_ALLOWED;
                    System.out.println("checkNotiPermission 3 ----> " + (result ? "true" : "false"));
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException |
                        InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    // After any reflection failure, result keeps its default of true.
                    System.out.println(e.getStackTrace());
                }
            }
            return result;
        }
    }

    /**
     * With isReconfirm false, the method goes straight to settings. With it true, a dialog appears
     * first. A null or empty tips, okBtn or cancelBtn is replaced by a built-in Chinese default.
     * The work is posted with runOnUiThread because the dialog and its listeners must be created
     * on the UI thread, even when the caller is on another thread.
     */
    public static void openNotiPermissionSetting(Activity activity, boolean isReconfirm, String tips, String okBtn, String cancelBtn){
        mActivity = activity;
        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                System.out.println("openNotiPermissionSetting ---->");
                if (!isReconfirm) {
                    jumpSetting(mActivity);
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    if (tips == null || tips.isEmpty()){
                        // The default message includes the app's label read from the package
                        // manager.
                        String appName = mActivity.getPackageManager().getApplicationLabel(mActivity.getApplicationInfo()).toString();
                        builder.setMessage("“" + appName + "”想给您发送通知"); //设置要显示在消息对话框中的文本消息
                    }
                    else{
                        builder.setMessage(tips); //设置要显示在消息对话框中的文本消息
                    }
                    builder.setPositiveButton(okBtn == null || okBtn.isEmpty() ? "允许" : okBtn,new DialogInterface.OnClickListener() { //为对话框添加"肯定”按钮，并为其注册一个监听器
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            jumpSetting(mActivity);
                        }
                    });
                    builder.setNegativeButton(cancelBtn == null || cancelBtn.isEmpty() ? "不允许" : cancelBtn,new DialogInterface.OnClickListener() { //为对话框添加"否定”按钮，并为其注册一个监听器
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Cancelling only closes the dialog; nothing is reported back to the
                            // caller.
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Builds a settings intent by API level. API 26 and above use the notification settings action
     * with the package extra. API 21 to 25 use the same action with app_package and app_uid
     * extras. API 19 opens the app details page. For example, API 20 matches neither of the first
     * two tests nor the == 19 test, so it falls into the last branch. There it takes the SDK_INT
     * >= 9 path and opens app details with FLAG_ACTIVITY_NEW_TASK.
     */
    private static void jumpSetting(Activity activity){
        System.out.println("jumpSetting ----> " + "000");
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            System.out.println("jumpSetting ----> " + "111");
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.1
            System.out.println("jumpSetting ----> " + "222");
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else if (android.os.Build.VERSION.SDK_INT == 19){
            System.out.println("jumpSetting ----> " + "333");
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
        } else {
            // 其他版本做兼容
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                System.out.println("jumpSetting ----> " + "444");
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                System.out.println("jumpSetting ----> " + "555");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
        }
        // An ActivityNotFoundException from an unhandled intent is not caught here. It reaches the
        // runnable or the click listener that called this method.
        activity.startActivity(intent);
    }
}

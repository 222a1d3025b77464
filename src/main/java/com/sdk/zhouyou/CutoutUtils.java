/*
 * Detects a screen cutout once and keeps the result in a singleton. init picks a strategy by API
 * level: on 29+ it reads the display's cutout at once, on 28 it posts a task to the decor view and
 * reads the window insets later, and below 28 it runs a probe chosen by a ROM check and records
 * the matching branch in mNotchType. handleDisplayCutout stores a safe-area Rect and scaled cutout
 * rectangles, which isNotchScreen and the getters read afterwards; on API 28 they stay empty until
 * the posted task has run.
 */
package com.sdk.zhouyou;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CutoutUtils {

    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角

    private static CutoutUtils instance = new CutoutUtils();
    /**
     * -1 means no probe matched; 1 to 4 record which branch below API 28 reported a notch. Never
     * set on API 28 or higher.
     */
    private int mNotchType = -1;
    /**
     * Set before any work, so a second init, even with another activity, does nothing.
     */
    private boolean isInited = false;

    /**
     * Safe area in screen pixels: left and top are inset widths, right and bottom are edges
     * measured from the full size. Stays null until handleDisplayCutout runs, so always below API
     * 28 and when no cutout is reported.
     */
    private Rect safeInset;
    private List<Rect> cutouts;

    private CutoutUtils(){
        cutouts = new ArrayList<>();
    }

    public static CutoutUtils getInstance(){
        return instance;
    }

    public void init(final Activity activity){

        if (isInited) return;
        isInited = true;

        int statusBarHeight = 0;
        // Status bar height from the framework dimen resource; handleDisplayCutout uses it to cap
        // the top inset.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        Log.i("xcprint","状态栏高度="+statusBarHeight);

        if (Build.VERSION.SDK_INT >= 29) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayCutout displayCutout = display.getCutout();  // 得到刘海对象
            if (displayCutout == null) {
                //不是刘海屏不影响
                Log.i("xcprint","刘海屏Q方案："+"displayCutout == null");
            } else {
                Point point = new Point();
                // getRealSize includes the navigation bar, so r and b in handleDisplayCutout are
                // measured from the full screen.
                display.getRealSize(point);  // 手机的分辨率 包含 虚拟导航栏
                int phoneHeight = point.y;
                int phoneWidth = point.x;

                handleDisplayCutout(displayCutout, phoneWidth, phoneHeight, statusBarHeight);
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            final int s = statusBarHeight;
            View rootView = activity.getWindow().getDecorView();
            // Because the read happens in a posted task, isNotchScreen, getNotchHeight and
            // getCutouts report no cutout until that task has run.
            if (rootView != null) {
                // 等视图附加后再读取刘海信息
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowInsets windowInsets = rootView.getRootWindowInsets();
                        if (windowInsets == null) {
                            //不是刘海屏不影响
                            Log.i("xcprint","刘海屏P方案："+"windowInsets == null");
                            return;
                        }
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout == null) {
                            //不是刘海屏不影响
                            Log.i("xcprint","刘海屏P方案："+"displayCutout == null");
                        } else {
                            // Here the size is the decor view's, not the real display size used on
                            // API 29 and higher.
                            int phoneWidth = rootView.getWidth();
                            int phoneHeight = rootView.getHeight();
                            handleDisplayCutout(displayCutout, phoneWidth, phoneHeight, s);
                        }
                    }
                });
            }

        } else if (RomUtils.isHuawei() && isNotch_HUAWEI(activity)) {
            // Reached only below API 28 when both the ROM check and its probe pass; a probe
            // returning false lets the chain try the next branch.
            mNotchType = 1;
        } else if (RomUtils.isXiaomi() && isNotch_XIAOMI(activity)) {
            mNotchType = 2;
        } else if (RomUtils.isVivo() && isNotch_VIVO(activity)) {
            mNotchType = 3;
        } else if (RomUtils.isOppo() && isNotch_OPPO(activity)) {
            mNotchType = 4;
        } else{
            //小于Android P并且无法通过Rom进行判断是否为刘海屏，那就算没有刘海屏吧
            Log.i("xcprint","小于Android P且无法通过Rom进行判断是否为刘海屏,"+" Rom: " + RomUtils.getRomInfo().getName());
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void handleDisplayCutout(DisplayCutout displayCutout, int phoneWidth, int phoneHeight, int statusBarHeight) {

        // ratio shrinks all insets so the top one equals the status bar height when the cutout is
        // taller; otherwise it stays 1. Example: status bar 80 and safe inset top 100 give 0.8, so
        // t = 80, and a right inset of 0 on a 1080-wide screen gives r = 1080.
        float ratio = 1;

        if(statusBarHeight < displayCutout.getSafeInsetTop())
            ratio = statusBarHeight / (float) (displayCutout.getSafeInsetTop());

        Log.i("xcprint","分辨率缩放系数:"+ratio);

        int l = (int) (displayCutout.getSafeInsetLeft() * ratio);
        int t = (int) (displayCutout.getSafeInsetTop() * ratio);
        int r =  phoneWidth - (int) (displayCutout.getSafeInsetRight() * ratio);
        int b =  phoneHeight - (int) (displayCutout.getSafeInsetBottom() * ratio);
        safeInset = new Rect(l,t,r,b);

        // Only non-empty bounding rects are kept, scaled by the same ratio as the safe area.
        List<Rect> rects = displayCutout.getBoundingRects();  // 区域是list 说明是可以有多个刘海屏
        if (rects == null || rects.size() == 0) {
            //不是刘海屏不影响
        } else {
            for (Rect rect : rects) {
                if (!rect.isEmpty()) {
                    cutouts.add(zoomRect(rect, ratio));
                }
            }
        }
    }

    /**
     * Scales every edge by ratio and truncates toward zero; with ratio 0.8 a rect 400,0,680,100
     * becomes 320,0,544,80.
     */
    private Rect zoomRect(Rect rect, float ratio) {
        Rect zoomRect = new Rect();
        zoomRect.left = (int) (rect.left * ratio);
        zoomRect.top = (int) (rect.top * ratio);
        zoomRect.right = (int) (rect.right * ratio);
        zoomRect.bottom = (int) (rect.bottom * ratio);
        return zoomRect;
    }

    /**
     * On API 28+ only the cutouts list counts; mNotchType is used only below that.
     */
    public boolean isNotchScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (cutouts.size() > 0) {
                Log.d("xcprint", "是刘海屏" + ", SDK_INT: " + Build.VERSION.SDK_INT);
                return true;
            } else {
                Log.d("xcprint", "非刘海屏" + ", SDK_INT: " + Build.VERSION.SDK_INT);
                return false;
            }
        } else {
            Log.d("xcprint", "小于Android P的刘海屏类型: " + mNotchType);
            return mNotchType > 0;
        }
    }


    /**
     * Returns the scaled top inset, or 0 before a cutout has been handled, which is always the
     * case below API 28.
     */
    public int getNotchHeight() {
        if(safeInset != null)
            return safeInset.top;
        return 0;
    }

    /**
     * Returns the stored Rect itself, not a copy; null until handleDisplayCutout has run.
     */
    public Rect getSafeInset(){
        return safeInset;
    }

    /**
     * 以列表的形式返回非功能区域
     *
     * @return 非功能区域列表
     */
    public List<Rect> getCutouts() {
        // Copies each Rect so callers cannot alter the stored list or its rectangles.
        List<Rect> mCutouts = new ArrayList<>();
        for (Rect r : cutouts) {
            if (!r.isEmpty()) {
                mCutouts.add(new Rect(r));
            }
        }
        return mCutouts;
    }

    /**
     * The reflection probes catch any Throwable, such as a class missing on other devices, and
     * then report false.
     */
    private static boolean isNotch_HUAWEI(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    private static boolean isNotch_XIAOMI(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Reads an integer system property through the hidden SystemProperties class with a
            // default of 0; only the value 1 counts as a notch.
            @SuppressLint("PrivateApi") Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            Integer notch = (Integer) getInt.invoke(SystemProperties, params);
            ret = notch == 1;
        } catch (Throwable e) {
        }
        return ret;
    }

    private static boolean isNotch_VIVO(Context context) {
        boolean ret = false;
        try {
            Class FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes the VIVO_NOTCH flag to a static feature query; invoke ignores the receiver
            // for a static method.
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (Throwable e) {
        }
        return ret;
    }

    private static boolean isNotch_OPPO(Context context) {
        // Asks the package manager for a named system feature; no reflection is involved.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}

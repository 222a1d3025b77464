/*
 * Reports the device maker from Build.MANUFACTURER: getRomInfo wraps the raw value, and each
 * boolean check compares it with one lowercase maker name, ignoring case.
 */
package com.sdk.zhouyou;

import android.os.Build;

/**
 * Tells the phone maker's ROM from Build.MANUFACTURER.
 */
public class RomUtils {

    public static class RomInfo {
        private final String name;

        RomInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static RomInfo getRomInfo() {
        return new RomInfo(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // With the literal first, a null MANUFACTURER gives false instead of throwing.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

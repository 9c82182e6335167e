/*
 * Static getters that return the device brand, model, API level and release string straight from
 * android.os.Build.
 */
package com.zalnotec.android.tcsdk.tools;

import android.os.Build;

/**
 * 手机系统信息
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int getSystemApi() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

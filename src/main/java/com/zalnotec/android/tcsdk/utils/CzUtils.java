/*
 * Static helpers that read device and network facts from a Context: screen density, whether the
 * active network is connected, the IMEI of a SIM slot, the Android ID and the package name.
 */
package com.zalnotec.android.tcsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与网络工具
 */
public class CzUtils {

    public static int getScreenDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and an absent active network both count as not connected,
        // so the method returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @param which "imei1" 卡槽0，"imei2" 卡槽1；无权限时返回 ""
     */
    public static String getImei(Context context, String which) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any value of which other than "imei2", null included, reads slot 0; a null id from
            // the platform becomes an empty string.
            String imei = tm.getDeviceId("imei2".equals(which) ? 1 : 0);
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            // Without the phone-state permission getDeviceId throws SecurityException, which
            // yields the same empty string as a missing id.
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

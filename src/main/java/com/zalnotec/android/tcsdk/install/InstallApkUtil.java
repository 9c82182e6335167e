/*
 * Checks whether the pay plugin package is installed and, when asked, copies the bundled plugin
 * APK out of assets to the root of external storage. It then hands that file to the system package
 * installer with an ACTION_VIEW intent. The two methods share only the package name and file name
 * constants.
 */
package com.zalnotec.android.tcsdk.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.zalnotec.android.tcsdk.tools.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 微信支付插件的检测与安装
 */
public class InstallApkUtil {
    public static final String PLUGIN_PACKAGE = "com.zalnotec.pay.tcsdkwxpay";
    public static final String PLUGIN_APK = "tcsdkwxpay.apk";

    public static boolean isAppInstall(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the return means it is installed.
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 把assets里的插件apk复制到外部存储，交给系统安装器
     */
    public static void copyAssetsFile(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), PLUGIN_APK);
        // Both streams are closed by try-with-resources, and an existing file of the same name is
        // overwritten.
        try (InputStream in = context.getAssets().open(PLUGIN_APK); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LoggerUtils.e("InstallApkLog", "插件复制失败:" + e);
            // When the copy fails, the method returns before building the intent, so the installer
            // is not started.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

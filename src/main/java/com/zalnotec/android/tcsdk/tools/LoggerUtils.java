/*
 * Thin wrappers that pass a tag and a message straight to android.util.Log at info and error
 * level.
 */
package com.zalnotec.android.tcsdk.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class LoggerUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

// Stand-in for ByteDance AppLog's GameReportHelper (an analytics SDK that cannot be had here): it
// logs each event and sends nothing.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String type, boolean success) {
        Log.i(AppLog.TAG, "register " + type + " " + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.i(AppLog.TAG, "purchase " + contentId + " " + paymentChannel + " " + currencyAmount + currency + " " + success);
    }
}

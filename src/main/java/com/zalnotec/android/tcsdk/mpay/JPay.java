/*
 * Runs an Alipay PayTask on a new background thread, because payV2 blocks until the checkout ends.
 * It then posts the result map back to the activity's UI thread and maps its resultStatus to one
 * of three listener calls. Each getIntance call returns a fresh object bound to one activity.
 */
package com.zalnotec.android.tcsdk.mpay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调起收银台，结果回到主线程
 */
public class JPay {
    private final Activity activity;

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    private JPay(Activity activity) {
        this.activity = activity;
    }

    public static JPay getIntance(Activity activity) {
        return new JPay(activity);
    }

    public void toAliPay(final String orderInfo, final JPayListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        // Status 9000 goes to onPaySuccess and 6001 goes to onPayCancel; any other
                        // status is parsed as an int and passed to onPayError along with the memo
                        // text.
                        if ("9000".equals(resultStatus)) {
                            listener.onPaySuccess();
                        } else if ("6001".equals(resultStatus)) {
                            listener.onPayCancel();
                        } else {
                            listener.onPayError(Integer.parseInt(resultStatus), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}

// Stand-in for Alipay's PayTask (a billing service that is not rebuilt here). No payment is ever made:
// every call answers unpaid (resultStatus 6001, the user left the cashier), unless a test's own call
// to setNextResultStatus sets the answer of the next call only.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static String nextResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payV2 call answers. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String resultStatus;
        synchronized (PayTask.class) {
            resultStatus = nextResultStatus;
            nextResultStatus = UNPAID;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "stand-in: not paid");
        return result;
    }
}

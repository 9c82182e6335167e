/*
 * Order reply for the Alipay path, carrying the request string for the checkout and the order's
 * outTradeNo.
 */
package com.zalnotec.android.tcsdk.obj;

/**
 * 支付宝下单
 */
public class PYALBody extends BaseBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String requestString;
        private String outTradeNo;

        public String getRequestString() {
            return requestString;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}

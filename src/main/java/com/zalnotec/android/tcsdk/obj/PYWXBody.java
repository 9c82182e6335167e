/*
 * Web-pay order reply: WXPay opens payUrl and keeps outTradeNo so it can query the order when the
 * user returns.
 */
package com.zalnotec.android.tcsdk.obj;

/**
 * 微信下单
 */
public class PYWXBody extends BaseBody {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String payUrl;
        private String outTradeNo;

        public String getPayUrl() {
            return payUrl;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}

/*
 * Pre-order reply whose nested data holds the product name, amounts, discount and a few flags.
 * Both classes are Serializable, so the whole reply can be passed through Java serialization.
 * Because BaseBody itself is not Serializable, its code and message are not written and come back
 * with default values.
 */
package com.zalnotec.android.tcsdk.obj;

import java.io.Serializable;

/**
 * 支付预下单
 */
public class PTPrepareBody extends BaseBody implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String productName;
        private String amount;
        private double discount;
        private String platformAmount;
        private String wx;
        private int adsSyncStatus;

        public String getProductName() {
            return productName;
        }

        public String getAmount() {
            return amount;
        }

        public double getDiscount() {
            return discount;
        }

        public String getPlatformAmount() {
            return platformAmount;
        }

        public String getWx() {
            return wx;
        }

        public int getAdsSyncStatus() {
            return adsSyncStatus;
        }
    }
}

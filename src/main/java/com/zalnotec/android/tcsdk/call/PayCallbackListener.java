package com.zalnotec.android.tcsdk.call;

/**
 * 支付结果回调，由游戏实现：2001 成功，2002 失败，2003 取消
 */
public interface PayCallbackListener {
    void callback(int code, String msg);
}

/*
 * Tests for paying from the checkout by Alipay and by wallet. PayTask.setNextResultStatus presets
 * the result the Alipay click gets. 9000 pays and finishes the checkout with 2001; the other
 * results cancel the server order and report to the game while the checkout stays open. After a
 * paid order, the ads sync status saved at pay start decides whether the purchase is reported at
 * once or left flagged for the AlarmService loop.
 */
package com.zalnotec.android.tcsdk.uipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sdkserver.StubSdkServer;

public class PayingTest extends SdkTestBase {

    @Test
    public void paidAlipayReportsThePurchase() throws Exception {
        server.adsSyncStatus = 1;
        paidByAlipay();
        String outTradeNo = server.lastOutTradeNo();
        // With ads sync on, the paid order is reported as pay:<out trade no> and the flag ends up
        // cleared.
        until(() -> server.events.contains("pay:" + outTradeNo));
        assertFalse(KSDKMsgUtil.getIsPayAndNo(app));
    }

    @Test
    public void paidAlipayWithoutAdsSyncLeavesThePurchaseForTheLoop() throws Exception {
        server.adsSyncStatus = 0;
        paidByAlipay();
        // With ads sync off nothing is reported; the flag and the out trade number are kept for
        // the loop to send.
        assertTrue(KSDKMsgUtil.getIsPayAndNo(app));
        assertEquals(server.lastOutTradeNo(), KSDKMsgUtil.getOutTradeNo(app));
        assertTrue(server.events.isEmpty());
    }

    @Test
    public void unpaidOrFailedAlipayCancelsTheOrder() throws Exception {
        loggedInUser();
        KsdkPTPrepareActivity checkout = openCheckout(60).get();
        // 6001 reports a cancel with 2003, and 4000 a failure with 2002 plus the server's message;
        // both cancel the server order while the checkout stays open.
        for (String resultStatus : new String[]{"6001", "4000"}) {
            // Counting callbacks before each click lets the wait target only the new answer.
            int before = callbacks.size();
            payByAlipay(checkout, resultStatus);
            until(() -> callbacks.size() > before);
            StubSdkServer.Order order = server.lastOrder();
            until(() -> order.status.equals("cancelled"));
        }
        assertEquals(List.of("2003 支付取消", "2002 支付失败stand-in: not paid"), callbacks);
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void walletPaysWithThePayPassword() throws Exception {
        String userId = loggedInUser();
        KsdkPTPrepareActivity checkout = walletCheckout(userId);
        payFromWallet(checkout, "123456");
        until(checkout::isFinishing);
        assertEquals(List.of("2001 支付成功"), callbacks);
        // Paying 60 from a wallet of 100 leaves 100 − 60 = 40.
        assertEquals(40, server.balance(userId), 0.001);
    }

    @Test
    public void wrongOrEmptyPayPasswordIsRefusedWithTheServersMessage() throws Exception {
        String userId = loggedInUser();
        KsdkPTPrepareActivity checkout = walletCheckout(userId);
        for (String password : new String[]{"000000", ""}) {
            // Toasts are reset on each pass so the wait sees only this attempt's message.
            ShadowToast.reset();
            payFromWallet(checkout, password);
            Dialog loading = ShadowDialog.getLatestDialog();
            // A loading dialog shows during the request and closes once the refusal arrives.
            assertTrue(loading instanceof LoadingDialog && loading.isShowing());
            until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
        }
        assertTrue(callbacks.isEmpty());
        assertFalse(checkout.isFinishing());
        // Refused attempts send no callback and leave the balance at 100.
        assertEquals(100, server.balance(userId), 0.001);
    }

    private void paidByAlipay() throws InterruptedException {
        loggedInUser();
        // Waits on the same checkout the click was made on, which finishes after a 9000 result.
        until(payByAlipay(openCheckout(60).get(), "9000")::isFinishing);
        assertEquals(List.of("2001 支付成功"), callbacks);
    }

    private static KsdkPTPrepareActivity payByAlipay(KsdkPTPrepareActivity checkout, String resultStatus) {
        PayTask.setNextResultStatus(resultStatus);
        view(checkout, "pt_prepare_pay_go_ailpay").performClick();
        return checkout;
    }

    private KsdkPTPrepareActivity walletCheckout(String userId) throws InterruptedException {
        server.setWallet(userId, 100, "123456");
        return openCheckout(60).get();
    }

    private static void payFromWallet(KsdkPTPrepareActivity checkout, String password) {
        ((EditText) view(checkout, "pt_prepare_paypassword")).setText(password);
        view(checkout, "pt_prepare_button_wallpay").performClick();
    }
}

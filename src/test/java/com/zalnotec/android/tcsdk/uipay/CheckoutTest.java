/*
 * Tests for the checkout screen KsdkPTPrepareActivity that KsdkPayInitActivity opens: the product
 * text, the discounted order amount, wallet and coupon deductions, which pay sections show, and
 * cancelling. Amounts follow the server's discount, the wallet balance and the chosen coupon. The
 * amount left to pay decides whether wallet pay or online pay is offered.
 */
package com.zalnotec.android.tcsdk.uipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.ui.dialog.MineCPListDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CheckoutTest extends SdkTestBase {

    @Test
    public void payStartSavesAdsSyncStatusAndOpensCheckoutWithTheProduct() throws Exception {
        loggedInUser();
        server.adsSyncStatus = 0;
        KsdkPTPrepareActivity checkout = openCheckout(60).get();

        // The pay start saves the server's ads sync status, which PayingTest shows decides whether
        // a paid purchase is reported at once.
        assertEquals(0, KSDKMsgUtil.getAdsSyncStatus(app));
        // Price 60 is shown with two decimals after the product name.
        assertEquals("60 gems(价格60.00元)", text(checkout, "pt_prepare_textview_productName"));
    }

    @Test
    public void amountsWithoutWalletWithShortWalletAndWithCoveringWallet() throws Exception {
        String userId = loggedInUser();
        server.discount = 8;
        KsdkPTPrepareActivity noWallet = openCheckout(60).get();
        // A discount of 8 shows as 8.0折 and gives 60 × 0.8 = 48.00; with no wallet only online pay
        // shows, and all 48.00 remains.
        assertEquals("48.00元(8.0折)", text(noWallet, "pt_prepare_textview_orderAmount"));
        assertShown(noWallet, false, false, true, "48.00元");

        // A balance of 20 is below 48, so the wallet row shows 20.00, the wallet pay section stays
        // hidden, and 48 − 20 = 28.00 is left for online pay.
        server.setWallet(userId, 20, "123456");
        KsdkPTPrepareActivity shortWallet = openCheckout(60).get();
        assertEquals("20.00元", text(shortWallet, "pt_prepare_textview_platformAmount"));
        assertShown(shortWallet, true, false, true, "28.00元");

        // A balance of 100 covers 48, so wallet pay replaces online pay and nothing remains.
        server.setWallet(userId, 100, "123456");
        assertShown(openCheckout(60).get(), true, true, false, "0.00元");
    }

    @Test
    public void pickedCouponIsShownLowersAmountsAndClosesList() throws Exception {
        String userId = loggedInUser();
        server.discount = 8;
        server.setWallet(userId, 40, "123456");
        server.addCoupon(userId, "c1", "满减5元", 5);
        server.addCoupon(userId, "c2", "满减10元", 10);
        KsdkPTPrepareActivity checkout = openCheckout(60).get();
        // With 48 due and 40 in the wallet, 8.00 is left before any coupon.
        assertShown(checkout, true, false, true, "8.00元");

        view(checkout, "pt_prepare_relativelayout_cplist").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MineCPListDialog && dialog.isShowing());
        ListView list = dialog.findViewById(checkout.getResources().getIdentifier("cp_list_listview", "id", checkout.getPackageName()));
        until(() -> list.getAdapter() != null);
        // Each row reads as the coupon name, two spaces, then minus its value with one decimal.
        assertEquals(List.of("满减5元  -5.0元", "满减10元  -10.0元"), List.of(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        // Picking the 10 coupon closes the list and takes the coupon off before the discount: (60
        // − 10) × 0.8 = 40, which the 40 wallet fully covers.
        list.performItemClick(null, 1, 1);

        assertFalse(dialog.isShowing());
        assertEquals("满减10元", text(checkout, "pt_prepare_textview_cplist"));
        assertEquals("40.00元(8.0折)", text(checkout, "pt_prepare_textview_orderAmount"));
        assertShown(checkout, true, true, false, "0.00元");
    }

    @Test
    public void closeAndBackKeyReportCancelToGame() throws Exception {
        loggedInUser();
        KsdkPTPrepareActivity closed = openCheckout(60).get();
        view(closed, "pt_prepare_closed").performClick();
        assertTrue(closed.isFinishing());

        KsdkPTPrepareActivity back = openCheckout(60).get();
        // Back is sent as a down and up pair; both this and the close button report 2003 to the
        // game.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertEquals(List.of("2003 用户取消支付", "2003 用户取消支付"), callbacks);
    }

    @Test
    public void refusedOrFailedPrepareShowsMessageAndClosesPayStart() throws Exception {
        loggedInUser();
        // A price of 0 is refused by the server with its price error, which is toasted before the
        // pay start finishes.
        KsdkPayInitActivity refused = payStart(0);
        until(refused::isFinishing);
        assertEquals("商品价格错误", ShadowToast.getTextOfLatestToast());

        server.stop();
        KsdkPayInitActivity failed = payStart(60);
        until(failed::isFinishing);
        assertEquals("请求失败，请检查当前网络！", ShadowToast.getTextOfLatestToast());
    }

    private KsdkPayInitActivity payStart(double price) {
        // Only name and price are set, since neither case here gets as far as the checkout.
        Intent intent = new Intent(app, KsdkPayInitActivity.class).putExtra("productName", "60 gems").putExtra("productPrice", price);
        return Robolectric.buildActivity(KsdkPayInitActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The wallet row, the wallet pay section, the online pay section, and the rest to pay. */
    private static void assertShown(Activity checkout, boolean walletRow, boolean walletPay, boolean onlinePay, String endAmount) {
        assertEquals(walletRow, view(checkout, "pt_prepare_relativelayout_platformAmount").getVisibility() == View.VISIBLE);
        assertEquals(walletPay, view(checkout, "pt_prepare_pay_method_wall").getVisibility() == View.VISIBLE);
        assertEquals(onlinePay, view(checkout, "pt_prepare_pay_method_online").getVisibility() == View.VISIBLE);
        assertEquals(endAmount, text(checkout, "pt_prepare_textview_endAmount"));
    }
}

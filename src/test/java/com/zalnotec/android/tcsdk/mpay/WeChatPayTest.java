/*
 * Tests for the three wx payment paths from checkout: the installed plugin app, the plugin APK
 * handed to the system installer when the plugin is absent, and the H5 web page flow. clickWeChat
 * sets the server's wx mode, opens a checkout at price 60 and clicks the wx row, so the server
 * setting decides which path the click takes. Results reach the game through the pay callback that
 * SdkTestBase records as "code message" strings.
 */
package com.zalnotec.android.tcsdk.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.mpay.wxpay.WXPay;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class WeChatPayTest extends SdkTestBase {
    /**
     * Package of the pay plugin; the checkout starts its MainActivity for a result.
     */
    private static final String PLUGIN = "com.zalnotec.pay.tcsdkwxpay";

    @Test
    public void installedPluginPaysAndEachAnswerReachesTheGame() throws Exception {
        // Registers the plugin package with Robolectric's package manager so the checkout sees it
        // as installed.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = PLUGIN;
        shadowOf(app.getPackageManager()).installPackage(plugin);
        String userId = loggedInUser();
        KsdkPTPrepareActivity checkout = clickWeChat("APP");
        ShadowActivity.IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(PLUGIN + ".MainActivity", started.intent.getComponent().getClassName());
        assertEquals(PLUGIN, started.intent.getComponent().getPackageName());
        // The order travels as one comma-separated string in the "data" extra; the check pins the
        // segment holding the user id, then 7, 60.0, 1 and the cp-1 and r1 extras, in that order.
        String order = started.intent.getStringExtra("data");
        assertTrue(order.contains(",klwbuy,") && order.contains("," + userId + ",7,60.0,1,cp-1,r1,"));

        // Feeds three answers back as results with request code 10. The cancel and error answers
        // leave the checkout open for another try, and only the success answer finishes it. Each
        // answer gives one callback: 2002 for cancel and error, 2001 for success.
        for (String answer : new String[]{"用户取消", "支付错误", "支付成功"}) {
            assertFalse(checkout.isFinishing());
            shadowOf(checkout).receiveResult(started.intent, 10, new Intent().putExtra("return_data", answer));
        }
        assertTrue(checkout.isFinishing());
        assertEquals(List.of("2002 支付取消", "2002 支付失败", "2001 支付成功"), callbacks);
    }

    @Test
    public void missingPluginApkIsHandedToTheInstaller() throws Exception {
        // Without the plugin installed, the click writes tcsdkwxpay.apk to external storage and
        // starts a VIEW intent for that file with the package-archive MIME type.
        loggedInUser();
        Intent installer = shadowOf(clickWeChat("APP")).getNextStartedActivity();
        File apk = new File(Environment.getExternalStorageDirectory(), "tcsdkwxpay.apk");
        assertTrue(apk.length() > 0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void webPayOpensThePayPageAndReportsThePaidOrderOnReturn() throws Exception {
        loggedInUser();
        ActivityController<WXPay> webPay = Robolectric.buildActivity(WXPay.class, webPayIntent()).setup();
        Intent payPage = payPage(webPay.get());
        // The pay page URL ends with the out trade number of the order the server just created,
        // which ties the page to that order.
        assertTrue(payPage.getDataString().endsWith("/wxpay/" + server.lastOutTradeNo()));
        server.markPaid(server.lastOutTradeNo());
        // Marking the order paid and then cycling the activity from pause through resume imitates
        // the user coming back from the browser; on return WXPay checks the order and finishes
        // once it is paid.
        webPay.pause().stop().restart().start().resume();
        until(webPay.get()::isFinishing);
        assertEquals(List.of("2001 支付成功"), callbacks);
    }

    @Test
    public void unpaidOrRefusedWebPayReports2002() throws Exception {
        loggedInUser();
        Intent intent = webPayIntent();
        ActivityController<WXPay> unpaid = Robolectric.buildActivity(WXPay.class, intent).setup();
        payPage(unpaid.get());
        // Coming back without paying gives a 2002 failure callback, and the server order is then
        // cancelled asynchronously, so the test waits for both.
        unpaid.pause().stop().restart().start().resume();
        until(unpaid.get()::isFinishing);
        until(() -> server.lastOrder().status.equals("cancelled"));

        // An unknown user id makes the server refuse the order; the refusal message is toasted and
        // also reported with 2002, and WXPay finishes without opening a pay page.
        KSDKMsgUtil.saveUserId(app, "unknown");
        WXPay refused = Robolectric.buildActivity(WXPay.class, intent).setup().get();
        until(refused::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("2002 支付失败", "2002 请先登录"), callbacks);
    }

    /** The checkout's wx row, clicked with the server's wx setting. */
    private KsdkPTPrepareActivity clickWeChat(String wx) throws InterruptedException {
        // The server's wx field picks the path: APP uses the plugin, H5 the web flow.
        server.wx = wx;
        KsdkPTPrepareActivity checkout = openCheckout(60).get();
        view(checkout, "pt_prepare_pay_go_wxpay").performClick();
        return checkout;
    }

    /** The pay page that WXPay opens. */
    private static Intent payPage(WXPay webPay) throws InterruptedException {
        Intent payPage = nextStarted(webPay);
        assertEquals(Intent.ACTION_VIEW, payPage.getAction());
        return payPage;
    }

    private Intent webPayIntent() throws InterruptedException {
        // In H5 mode the wx click starts WXPay instead of the plugin, and the intent is returned
        // so a test can build WXPay from it more than once.
        Intent intent = nextStarted(clickWeChat("H5"));
        assertEquals(WXPay.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

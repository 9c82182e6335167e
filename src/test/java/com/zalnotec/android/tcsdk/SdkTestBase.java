package com.zalnotec.android.tcsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity;
import com.zalnotec.android.tcsdk.uipay.KsdkPayInitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import sdkserver.StubSdkServer;

/** A game's setup against the stand-in server: its ids and key saved, the pay callback recorded. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final StubSdkServer server = new StubSdkServer();
    protected final List<String> callbacks = new CopyOnWriteArrayList<>();
    protected Application app;

    @Before
    public void setUpGame() throws Exception {
        server.addGame("1001", "game-key");
        server.start();
        app = RuntimeEnvironment.getApplication();
        KSDKMsgUtil.saveGameId(app, "1001");
        KSDKMsgUtil.savePkgId(app, "1");
        KSDKMsgUtil.saveChannelId(app, "7");
        KSDKMsgUtil.saveConfigId(app, "1");
        KSDKMsgUtil.saveKey(app, "game-key");
        Delegate.payCallbackListener = (code, msg) -> callbacks.add(code + " " + msg);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Waits for the next activity started, and takes it off the app's list of started activities. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A user as the login screen leaves it: the account on the server, its userId saved. */
    protected String loggedInUser() {
        String userId = server.addAccount("player", "secret");
        KSDKMsgUtil.saveUserId(app, userId);
        return userId;
    }

    /** The game starts a payment of this price; answers the checkout screen that the pay start opens. */
    protected ActivityController<KsdkPTPrepareActivity> openCheckout(double price) throws InterruptedException {
        Intent intent = new Intent(app, KsdkPayInitActivity.class)
                .putExtra("productName", "60 gems").putExtra("productPrice", price)
                .putExtra("serverId", "s1").putExtra("serverName", "一区").putExtra("cpOrderId", "cp-1")
                .putExtra("roleId", "r1").putExtra("roleName", "勇者").putExtra("roleLevel", "10")
                .putExtra("notifyUrl", "http://game.example/notify").putExtra("extendParams", "x")
                .putExtra("roleCreateTime", 1700000000);
        KsdkPayInitActivity payInit = Robolectric.buildActivity(KsdkPayInitActivity.class, intent).setup().get();
        return Robolectric.buildActivity(KsdkPTPrepareActivity.class, nextStarted(payInit)).setup();
    }

    /** The view of that id name in the activity's layout. */
    protected static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }
}

package sdkexample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.call.PayCallbackListener;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.ui.KsdkInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.StubSdkServer;

/**
 * The start, as a game does it: save the game's ids and key, set the pay callback, open the SDK's
 * first screen. Android is Robolectric here, and the SDK server is the stand-in in stubs/server,
 * reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        StubSdkServer server = new StubSdkServer();
        server.addGame("1001", "game-key");
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        KSDKMsgUtil.saveGameId(context, "1001");
        KSDKMsgUtil.savePkgId(context, "1");
        KSDKMsgUtil.saveChannelId(context, "1");
        KSDKMsgUtil.saveConfigId(context, "1");
        KSDKMsgUtil.saveKey(context, "game-key");
        Delegate.payCallbackListener = new PayCallbackListener() {
            @Override
            public void callback(int code, String msg) {
                System.out.println("pay callback: " + code + " " + msg);
            }
        };

        KsdkInitActivity activity = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();
        Intent opened = null;
        for (int i = 0; i < 1000 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("requests served: " + server.served);
        System.out.println("screen opened: " + (opened == null ? "none" : opened.getComponent().getClassName()));
        server.stop();
    }
}

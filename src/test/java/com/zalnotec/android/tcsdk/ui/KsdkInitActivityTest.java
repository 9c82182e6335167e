/*
 * Tests for the SDK start screen. It checks the network, calls init and activate on the server,
 * starts AlarmService, opens either the login form or auto login depending on the saved login
 * state, and then finishes. When offline it shows a retry dialog; when the server refuses or
 * cannot be reached, it toasts a message and finishes.
 */
package com.zalnotec.android.tcsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.sdkalarm.AlarmService;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.ui.dialog.KsdkNetMessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class KsdkInitActivityTest extends SdkTestBase {

    @Test
    public void newUserStartInitsActivatesAndOpensLogin() throws Exception {
        KsdkInitActivity activity = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();

        // With no saved login state, the first-login form opens.
        assertEquals(KsdkFirstLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(AlarmService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // D100 is the device id the test server returns on activation; newDevice and isSyncDevice
        // are saved along with it.
        assertEquals("D100", KSDKMsgUtil.getDeviceId(app));
        assertTrue(KSDKMsgUtil.getNewDevice(app));
        assertTrue(KSDKMsgUtil.getIsSyncDevice(app));
        assertTrue(server.served.containsAll(java.util.List.of("/sdk/init/ 200", "/sdk/v2/activate 200")));
    }

    @Test
    public void savedLoginOpensAutoLogin() throws Exception {
        // The userlogin state, which a successful form login saves, sends start-up to auto login
        // instead.
        KSDKMsgUtil.saveLoginState(app, "userlogin");
        KsdkInitActivity activity = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();

        assertEquals(KsdkAutoLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsRetryDialogWhoseButtonsRetryAndExit() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CzUtils.isConnect report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        KsdkInitActivity activity = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();

        until(() -> ShadowDialog.getLatestDialog() instanceof KsdkNetMessageDialog);
        KsdkNetMessageDialog first = (KsdkNetMessageDialog) ShadowDialog.getLatestDialog();
        // Retry checks the network again and, still offline, shows a new dialog, so the wait
        // compares against the first one; exit then finishes the activity with no request made.
        clickButton(first, "重试");
        until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof KsdkNetMessageDialog);
        clickButton((KsdkNetMessageDialog) ShadowDialog.getLatestDialog(), "退出");

        assertTrue(activity.isFinishing());
        assertTrue(server.served.isEmpty());
    }

    @Test
    public void refusedOrFailedInitShowsMessageAndCloses() throws Exception {
        // A key that differs from the one registered for game 1001 makes the server reject the
        // signature, and its message is toasted.
        KSDKMsgUtil.saveKey(app, "wrong-key");
        KsdkInitActivity refused = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();
        until(refused::isFinishing);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails outright, and a fixed network-failure message
        // is shown instead.
        server.stop();
        KsdkInitActivity failed = Robolectric.buildActivity(KsdkInitActivity.class).setup().get();
        until(failed::isFinishing);
        assertEquals("请求失败，请检查当前网络！", ShadowToast.getTextOfLatestToast());
    }

    private static void clickButton(KsdkNetMessageDialog dialog, String text) {
        // Finds both dialog buttons by id name and clicks the one whose label matches, so the test
        // does not depend on which side holds which action.
        for (String name : new String[]{"net_message_left", "net_message_right"}) {
            Button button = dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
            if (button.getText().toString().equals(text)) {
                button.performClick();
            }
        }
    }
}

/*
 * Tests for the two login screens reached from start-up, the account form KsdkFirstLoginActivity
 * and KsdkAutoLoginActivity. A successful form login saves the user name, password and userlogin
 * state, which sends the next start to auto login. Auto login reuses the saved credentials and,
 * when refused or failing, falls back to the form. opens follows each screen change by building
 * the started activity from its intent.
 */
package com.zalnotec.android.tcsdk.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalnotec.android.tcsdk.SdkTestBase;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivitiesTest extends SdkTestBase {

    @Test
    public void newUserLogsInAndNextStartLogsInByItself() throws Exception {
        String userId = server.addAccount("player", "secret");
        KsdkFirstLoginActivity form = opens(start(KsdkInitActivity.class), KsdkFirstLoginActivity.class);
        submit(form, "player", "secret");
        until(form::isFinishing);
        // The form saves the typed credentials and the login state, while userId and token come
        // from the server's answer.
        assertEquals(List.of("player", "secret", "userlogin"),
                List.of(KSDKMsgUtil.getUserName(app), KSDKMsgUtil.getPassword(app), KSDKMsgUtil.getLoginState(app)));
        assertLoggedIn(userId);

        // Clearing userId and token shows that auto login fetches them again instead of reusing
        // the earlier values.
        KSDKMsgUtil.saveUserId(app, "");
        KSDKMsgUtil.saveToken(app, "");
        KsdkAutoLoginActivity auto = opens(start(KsdkInitActivity.class), KsdkAutoLoginActivity.class);
        until(auto::isFinishing);
        assertLoggedIn(userId);
    }

    @Test
    public void refusedOrFailedLoginShowsMessageAndFormStays() throws Exception {
        server.addAccount("player", "secret");
        KsdkFirstLoginActivity form = start(KsdkFirstLoginActivity.class);
        submit(form, "player", "wrong");
        // An empty account still goes to the server and is refused there with 403, as the served
        // list shows; both refusals toast, so the test waits by toast count.
        submit(form, "", "secret");
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(List.of("/sdk/login 403", "/sdk/login 403"), server.served);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // A network failure shows a different toast and, like the refusals, keeps the form open
        // and saves no login state.
        server.stop();
        submit(form, "player", "secret");
        until(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("请求失败，请检查当前网络！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("", KSDKMsgUtil.getLoginState(app));
    }

    @Test
    public void autoLoginRefusedOrFailedOpensTheForm() throws Exception {
        server.addAccount("player", "secret");
        KSDKMsgUtil.saveUserName(app, "player");
        // Saved credentials with a wrong password get one 403 from the server, and the form opens
        // in place of auto login.
        KSDKMsgUtil.savePassword(app, "old");
        KsdkAutoLoginActivity refused = start(KsdkAutoLoginActivity.class);
        opens(refused, KsdkFirstLoginActivity.class);
        assertTrue(refused.isFinishing());
        assertEquals(List.of("/sdk/login 403"), server.served);

        server.stop();
        KsdkAutoLoginActivity failed = start(KsdkAutoLoginActivity.class);
        opens(failed, KsdkFirstLoginActivity.class);
        assertTrue(failed.isFinishing());
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that this one opens, started from its intent. */
    private static <T extends Activity> T opens(Activity from, Class<T> screen) throws InterruptedException {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void submit(Activity form, String account, String password) {
        ((EditText) view(form, "first_login_account")).setText(account);
        ((EditText) view(form, "first_login_password")).setText(password);
        // Clicking starts an asynchronous request, so callers wait for its effect rather than
        // checking right away.
        view(form, "first_login_button").performClick();
    }

    private void assertLoggedIn(String userId) {
        assertEquals(userId, KSDKMsgUtil.getUserId(app));
        // The test server's tokens begin with token-<userId>-, so the prefix ties the saved token
        // to this user.
        assertTrue(KSDKMsgUtil.getToken(app).startsWith("token-" + userId + "-"));
    }
}

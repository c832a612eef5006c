/*
 * Drives the login flow end to end under Robolectric against the server stub reached through the
 * Device rule. Each test launches Home, opens the login screen from the drawer header, and asserts
 * on the screens started, the toasts and the stored login. The helpers keep the order a device
 * has: Home is paused while the login screen shows and is resumed by hand afterwards, and the
 * assertions that follow depend on that resume. Screens the app starts are taken from the
 * application's shadow in the order they were started.
 */
package com.dalnolia.uplus.client;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.uplus.client.base.App;
import com.dalnolia.uplus.client.base.DialogActivity;
import com.dalnolia.uplus.client.base.UpdateDialogActivity;
import com.dalnolia.uplus.client.module.login.LoginActivity;
import com.dalnolia.uplus.client.module.me.more.MoreActivity;
import com.dalnolia.uplus.client.module.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and SMS code, the drawer header, log out, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The phone every test logs in with. logIn and the assertions look the same number up in the
     * server state to get its token and code.
     */
    private static final String PHONE = "13912345678";

    /**
     * A fresh Device for each test, giving access to the server state that the assertions read and
     * change.
     */
    @Rule
    public final Device device = new Device();

    @Test
    public void newUserLogsInWithTheCodeTheServerSent() throws Exception {
        Activity home = home();
        // A release newer than the app comes out meanwhile: Home checks again after the login (event 301).
        device.server.state().version.release.androidRecentVersion = 181;
        LoginActivity login = openLogin(home);
        logIn(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The client must hold exactly the token the server issued for this phone, so the server
        // state is the reference.
        assertEquals(device.server.state().userByPhone(PHONE).token, App.getInstance().getToken());
        int userId = App.getInstance().getClientId();
        // The push socket opens asynchronously after the login. The test polls until the server
        // has one for the client's id instead of checking once.
        Device.waitFor("the push socket", () -> !device.server.state().sockets.of(userId).isEmpty());
        // Home was paused by openLogin. Resuming it lets Home check again, and with release 181 it
        // starts the update dialog.
        getInstrumentation().callActivityOnResume(home);
        assertEquals(UpdateDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerHeaderShowsThePhoneOnceLoggedIn() throws Exception {
        Activity home = home();
        TextView header = home.findViewById(R.id.btn_login);
        // Before any login, the header shows the login/register label.
        assertEquals("登录 / 注册", header.getText().toString());
        logIn(openLogin(home));
        getInstrumentation().callActivityOnResume(home);
        // The same TextView is read again after the resume, so the header is updated in place.
        assertEquals(PHONE, header.getText().toString());
    }

    @Test
    public void loggedOutUserStaysLoggedOutAfterARestart() throws Exception {
        Activity home = home();
        logIn(openLogin(home));
        getInstrumentation().callActivityOnResume(home);
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(3).performClick();
        MoreActivity more = (MoreActivity) AppRun.follow();
        TextView button = more.findViewById(R.id.login_out);
        assertEquals("退出登录", button.getText().toString());
        // A restarted app (a new App, nothing cached) reads the stored user.
        assertTrue(new App().isLogin());
        button.performClick();
        // Logging out asks for confirmation, and only the dialog's positive button carries it out.
        more.findViewById(R.id.lib_dialog_positive).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The button switches to the login label. A new App then reads no stored user, which shows
        // the logout was stored and not only cached.
        assertEquals("登录", button.getText().toString());
        assertFalse(new App().isLogin());
    }

    @Test
    public void expiredTokenLeadsBackToTheLoginScreen() throws Exception {
        Activity home = home();
        logIn(openLogin(home));
        // The server drops the token (as a login on another phone makes it do); Home's re-init after 301 sends it.
        device.server.state().userByPhone(PHONE).token = "elsewhere";
        getInstrumentation().callActivityOnResume(home);
        // The expiry notice is a separate DialogActivity, started here from the recorded intent.
        Activity dialog = AppRun.start(nextStarted());
        assertTrue(dialog instanceof DialogActivity);
        assertTrue(AppRun.texts(dialog).contains("您的登录信息已过期, 请重新登录"));
        dialog.findViewById(R.id.lib_dialog_positive).performClick();
        // Confirming the dialog clears the login before the login screen opens.
        assertFalse(App.getInstance().isLogin());
        Activity login = AppRun.follow();
        // The "ban" extra marks a forced login, whose back behaviour is checked below.
        assertTrue(login instanceof LoginActivity && login.getIntent().getBooleanExtra("ban", false));
        // Leaving the forced login starts the app afresh instead of going back to a screen that needed the old login.
        login.onBackPressed();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void badNumberOrCodeIsRefusedWithAMessage() throws Exception {
        LoginActivity login = openLogin(home());
        TextView send = login.findViewById(R.id.btn_send_code);
        // With the phone field empty, the code request is refused. A 10-digit number is then
        // refused as malformed.
        send.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1391234567");
        send.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, PHONE);
        // A valid phone without a code is refused by the login button.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        send.performClick();
        // The send button disables itself once the code request goes through. Waiting for that
        // means the server holds a code, so "12345" is compared against a real one.
        Device.waitFor("the code sent", () -> !send.isEnabled());
        type(login, R.id.et_code, "12345");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal arrives asynchronously, hence the poll. Afterwards the screen stays open and
        // no user is stored.
        Device.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(App.getInstance().isLogin());
    }

    /**
     * Launches the app and follows it to the first screen it starts, which the tests treat as
     * Home.
     */
    private Activity home() throws Exception {
        AppRun.launch();
        return AppRun.follow();
    }

    /** The drawer header's login link; Home is covered (paused) while the login screen shows. */
    private LoginActivity openLogin(Activity home) throws Exception {
        home.findViewById(R.id.btn_login).performClick();
        LoginActivity login = (LoginActivity) AppRun.follow();
        // Pausing Home mirrors the login screen covering it. The tests later call
        // callActivityOnResume, so Home goes through the usual pause and resume pair.
        getInstrumentation().callActivityOnPause(home);
        return login;
    }

    /** Asks for a code, types the one the server sent (there is no SMS here) and logs in. */
    private void logIn(LoginActivity login) {
        TextView send = login.findViewById(R.id.btn_send_code);
        type(login, R.id.et_phone, PHONE);
        send.performClick();
        // Waits until the countdown runs, so the code request has completed before verifyCode
        // reads the code from the server state.
        Device.waitFor("the countdown", () -> !send.isEnabled() && send.getText().toString().endsWith("s后重发"));
        type(login, R.id.et_code, device.server.state().verifyCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen. Callers then check its result code and the
        // stored user.
        Device.waitFor("the login", login::isFinishing);
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with getNextStartedActivity,
     * which removes it. Each call therefore returns the next screen started, and a later call sees
     * the one after it.
     */
    private static Intent nextStarted() {
        Device.waitFor("a screen started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

/*
 * Drives the login screens under Robolectric against StubServer, which each test starts before a
 * fresh LoginActivity is built and stops afterwards. Phone login runs end to end: the code
 * request, the button's countdown on the main looper, the code read back from the server's "codes"
 * table, and the fields written to the "login_state" preferences. WeChat login goes through
 * signInByWeChat, which replays the started WXEntryActivity intent and waits for the is_login
 * flag. It is reached from both login screens, and a second WeChat sign-in must map to the same
 * account id. Refused input, another app's broadcast and a cancelled authorization must leave the
 * user logged out or show a toast.
 */
package com.obveren.meida.jobs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.LoginActivity;
import com.obveren.meida.ui.activity.LoginPhoneActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 phone login (refusals, countdown) and J3 WeChat login from both login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private LoginActivity login;

    /**
     * StubServer must be running before the activity is set up, because every request in these
     * tests goes to it. The built LoginActivity is kept in the login field so the helpers and the
     * WeChat tests share one screen.
     */
    @Before
    public void openLogin() throws Exception {
        StubServer.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Taps the phone-login link on the shared login screen and returns the LoginPhoneActivity that
     * AppSession.open gives for that class, so the click is expected to start exactly that screen.
     */
    private LoginPhoneActivity openPhoneLogin() {
        login.findViewById(R.id.tv_login_phone).performClick();
        return AppSession.open(LoginPhoneActivity.class);
    }

    private static void type(LoginPhoneActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls through AppSession.await until the most recent toast equals text. Only the latest
     * toast is read, so a matching toast already replaced by another one is not seen.
     */
    private static void awaitToast(final String text) {
        AppSession.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneLoginStoresTheAccountAndOpensHome() {
        LoginPhoneActivity phone = openPhoneLogin();
        type(phone, R.id.et_user_login_phone, "13700000009");
        TextView codeButton = (TextView) phone.findViewById(R.id.tv_code_recieve);
        codeButton.performClick();
        awaitToast("验证码发送成功");
        // After 10 simulated seconds the button must show the countdown prefix and refuse clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(codeButton.getText().toString().startsWith("重新获取（"));
        assertFalse(codeButton.isClickable());
        // By now 61 seconds have passed in all, and the countdown must have ended and restored the
        // button's first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("获取验证码", codeButton.getText().toString());

        // The code is not hard-coded: it is read from the record StubServer stored under this
        // phone number in "codes", so it matches whatever the server generated.
        type(phone, R.id.et_user_login_pass, StubServer.find("codes", "13700000009").get("code").getAsString());
        phone.findViewById(R.id.btn_user_login).performClick();
        // Login completes asynchronously; is_login turning true is the signal that the other
        // stored fields can be checked.
        AppSession.await("login", () -> SharedPreferencesUtil.getBoolean(phone, "is_login", false));
        SharedPreferences state = phone.getSharedPreferences("login_state", 0);
        // The token must be 32 characters long; "alread_exist" is the key exactly as the app
        // stores it.
        assertEquals(32, state.getString("token", "").length());
        assertEquals("500", state.getString("coin_num", ""));
        assertEquals("1", state.getString("alread_exist", ""));
        // Both login screens must be finishing, and AppSession.open then confirms that the home
        // screen was started.
        assertTrue(login.isFinishing() && phone.isFinishing());
        AppSession.open(HomeActivity.class);
    }

    @Test
    public void phoneLoginRefusesMissingOrWrongInput() {
        LoginPhoneActivity phone = openPhoneLogin();
        // With no number typed, the code request must be refused with the enter-number toast.
        phone.findViewById(R.id.tv_code_recieve).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A 10-digit number fails the format check and gets a different toast.
        type(phone, R.id.et_user_login_phone, "1234567890");
        phone.findViewById(R.id.tv_code_recieve).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_user_login_phone, "13700000009");
        // A valid number but no code typed: login must be refused with the enter-code toast.
        phone.findViewById(R.id.btn_user_login).performClick();
        awaitToast("请输入验证码");
        // No code record exists for the number, so none of the refused taps reached the server's
        // code request.
        assertNull(StubServer.find("codes", "13700000009"));
        assertFalse(SharedPreferencesUtil.getBoolean(phone, "is_login", false));
    }

    /**
     * Runs tap, which must end with WXEntryActivity started. That started intent is then built
     * into the entry activity, and the method waits until is_login is set in the shared login
     * screen's preferences. After that the coin and existing-account fields must be updated and
     * the home screen opened.
     */
    private void signInByWeChat(Runnable tap) {
        tap.run();
        Intent wechat = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        AppSession.await("wechat login", () -> SharedPreferencesUtil.getBoolean(login, "is_login", false));
        SharedPreferences state = login.getSharedPreferences("login_state", 0);
        assertEquals("500", state.getString("coin_num", ""));
        assertEquals("1", state.getString("alread_exist", ""));
        AppSession.open(HomeActivity.class);
    }

    @Test
    public void weChatLoginFromTheLoginScreenTwiceIsOneAccount() throws Exception {
        signInByWeChat(() -> {
            login.findViewById(R.id.login_btn).performClick();
            // On the first tap no app id is stored yet, so the tap waits until one is fetched into
            // appid_home.
            AppSession.await("app id", () -> !SharedPreferencesUtil.getString(login, "appid_home", "").isEmpty());
        });
        // The stored app id must equal the one StubServer hands out.
        assertEquals("wx3f1d0c9b8a7e6d5c", SharedPreferencesUtil.getString(login, "appid_home", ""));
        String account = account(login);
        // is_login is cleared so that the second sign-in's wait proves a new login rather than
        // reading the first one.
        SharedPreferencesUtil.setBoolean(login, "is_login", false);
        signInByWeChat(() -> {
            login.findViewById(R.id.login_btn).performClick();
            // The app id is already stored now, so idling the main looper is enough for the tap to
            // start WXEntryActivity.
            shadowOf(Looper.getMainLooper()).idle();
        });
        // Both sign-ins must resolve to the same account id through user/get.
        assertEquals(account, account(login));
    }

    /** The id of the account the stored token belongs to. */
    static String account(Context context) throws Exception {
        // Sends the token from Ui.token as _t to user/get and reads "id" from the reply's "user"
        // object.
        return AppSession.api("user/get", "_t", Ui.token(context)).getAsJsonObject("user").get("id").getAsString();
    }

    @Test
    public void weChatLoginFromThePhoneScreen() {
        // Writes "0" into coin_num and alread_exist first, so the "500" and "1" that
        // signInByWeChat asserts show they were overwritten by this login.
        SharedPreferences.Editor stale = login.getSharedPreferences("login_state", 0).edit();
        stale.putString("coin_num", "0").putString("alread_exist", "0").commit();
        LoginPhoneActivity phone = openPhoneLogin();
        // a fresh install has no WeChat app id yet: it is fetched before WeChat is asked
        signInByWeChat(() -> {
            phone.findViewById(R.id.ll_weixin_login_layout).performClick();
            AppSession.await("app id", () -> !SharedPreferencesUtil.getString(phone, "appid_home", "").isEmpty());
        });
    }

    @Test
    public void anotherAppsLoginBroadcastIsIgnored() {
        // A WXLOGIN_INTENT broadcast with a flag and a code, sent through
        // Ui.broadcastFromAnotherApp, must not log the user in.
        Ui.broadcastFromAnotherApp(new Intent("com.obveren.WXLOGIN_INTENT").putExtra("flag", 1).putExtra("code", "outsider.1"));
        assertFalse(SharedPreferencesUtil.getBoolean(login, "is_login", false));
    }

    @Test
    public void cancelledWeChatAuthShowsItsToast() {
        // The extras are the WeChat SDK's response keys, here an auth response carrying the
        // user-cancel error code; the entry activity must show its cancel toast and finish.
        Intent cancelled = new Intent(login, WXEntryActivity.class).putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", -2);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get();
        assertEquals("取消操作", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}

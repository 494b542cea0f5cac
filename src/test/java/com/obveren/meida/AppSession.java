package com.obveren.meida;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.LoginPhoneActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app's own phone login against the stub backend, and waiting for replies. */
public final class AppSession {

    private AppSession() {
    }

    /** Runs the main looper (where the replies land) until the condition holds. */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen the app started, created and shown. */
    public static <T extends Activity> T open(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Logs in by phone through LoginPhoneActivity and opens the home screen once the profile is stored. */
    public static HomeActivity logIn(final String tel) {
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_login_phone)).setText(tel);
        login.findViewById(R.id.tv_code_recieve).performClick();
        await("sms code", () -> StubServer.find("codes", tel) != null);
        ((EditText) login.findViewById(R.id.et_user_login_pass))
                .setText(StubServer.find("codes", tel).get("code").getAsString());
        login.findViewById(R.id.btn_user_login).performClick();
        await("login", () -> SharedPreferencesUtil.getBoolean(login, "is_login", false));
        HomeActivity home = open(HomeActivity.class);
        await("profile", () -> !SharedPreferencesUtil.getString(home, "user_details", "").isEmpty());
        return home;
    }
}

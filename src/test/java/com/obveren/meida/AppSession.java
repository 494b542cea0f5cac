package com.obveren.meida;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.LoginPhoneActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app's own phone login against the stub backend, and waiting for replies. */
public final class AppSession {

    private AppSession() {
    }

    /** Runs the main looper (where the replies land) until the condition holds (a throw counts as not yet). */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(what, e);
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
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

    /** Another user's call to the stub backend, straight over HTTP (data a test needs first); returns "data". */
    public static JsonObject api(String path, Object... pairs) throws IOException {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpCommonUtils.getServer() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(path + ": " + reply, 0, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    /** Another user signed in by phone over HTTP; returns the token for api calls. */
    public static String signIn(String tel) throws IOException {
        api("phone/code", "tel", tel);
        return api("user/logined", "tel", tel, "code", StubServer.find("codes", tel).get("code").getAsString())
                .get("token").getAsString();
    }
}

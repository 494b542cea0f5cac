/*
 * Robolectric tests that send real requests through HttpCommonUtils.httpPut to the stub backend
 * and record what reaches an HttpDoneListener. The plain Application in @Config keeps the app's
 * own application class from running. put() sends one request and pumps the main looper until the
 * listener is called or 10 s pass. It then waits 100 ms, pumps again, and requires exactly one
 * call, made on the main thread. The tests cover a success reply, a server error, an unreachable
 * server, and a phone-code login whose token fetches the user.
 */
package com.obveren.meida.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obveren.meida.dao.LoginDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.UserLoginBean;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.HomeVersionBean;
import com.obveren.meida.listener.HttpDoneListener;

import java.net.ServerSocket;

import meidaserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * HttpCommonUtils against the stub backend: the reply reaches the listener once, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCommonUtilsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void successPassesTheDataTextOnTheMainThread() throws Exception {
        UserToken token = new UserToken();
        // An empty token is accepted for home/v, while user/coin below is refused for an unknown
        // token.
        token.set_t("");
        Reply reply = put("home/v", token);

        assertEquals("success", reply.kind);
        // The tag given to httpPut comes back unchanged to the listener.
        assertEquals("获取", reply.tag);
        HomeVersionBean version = new QuesDao().getHomeV(reply.text);
        assertEquals(2, version.getAnd().getCode());
        assertFalse(version.getWeixin().getAppid().isEmpty());
        // The download URL must start with the server address HttpCommonUtils reports.
        assertTrue(version.getAnd().getUrl().startsWith(HttpCommonUtils.getServer()));
    }

    @Test
    public void errorReplyPassesTheServerCodeAndMessage() throws Exception {
        UserToken token = new UserToken();
        token.set_t("no-such-token");
        Reply reply = put("user/coin", token);

        assertEquals("failed", reply.kind);
        // The server's status reaches requestFailed as flag, and its message as failMsg.
        assertEquals(401, reply.code);
        assertEquals("请先登录", reply.text);
    }

    @Test
    public void noServerIsANetworkFailure() throws Exception {
        StubServer.stop();
        // Binding port 0 gets a free port; closing the socket right away leaves a port where
        // nothing listens, so connecting there fails.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // Points requests at the closed port; cleared in finally so the setting does not carry
        // into later tests in the same JVM.
        System.setProperty("meida.server", "http://127.0.0.1:" + closedPort + "/meida/");
        try {
            Reply reply = put("user/coin", new UserToken());

            assertEquals("failed", reply.kind);
            // A connection failure is reported with the NETWORK_ERROR flag instead of an HTTP
            // status, and with a non-empty message.
            assertEquals(HttpCommonUtils.NETWORK_ERROR, reply.code);
            assertFalse(reply.text.isEmpty());
        } finally {
            System.clearProperty("meida.server");
        }
    }

    @Test
    public void phoneLoginGivesATokenThatNamesTheUser() throws Exception {
        UserLoginBean phone = new UserLoginBean();
        phone.setTel("13912345678");
        assertEquals("success", put("phone/code", phone).kind);

        // The stub stores each sent code under the phone number, so the test reads it back from
        // the store.
        phone.setCode(StubServer.find("codes", "13912345678").get("code").getAsString());
        Reply login = put("user/logined", phone);
        assertEquals("success", login.kind);
        UserToken token = new UserToken();
        // LoginDao takes the token out of the login reply's text.
        token.set_t(new LoginDao().getInfoAfterLogin(login.text));

        Reply user = put("user/get", token);
        assertEquals("success", user.kind);
        UserBean bean = new QuesDao().getUser(user.text);
        assertEquals("13912345678", bean.getTel());
        assertNotNull(StubServer.find("users", bean.getId()));
    }

    /** Sends one request and runs the main looper until its callback has run, then a little longer. */
    private static Reply put(String path, Object params) throws InterruptedException {
        Reply reply = new Reply();
        HttpCommonUtils.httpPut(RuntimeEnvironment.getApplication(), path, params, "获取", reply);
        long end = System.currentTimeMillis() + 10000;
        // The loop ends as soon as the listener has run once, or at the 10 s deadline; a missed
        // deadline shows up as calls being 0 below.
        while (reply.calls == 0 && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper by the request's background work run only when
            // the test idles that looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The extra 100 ms and idle give a second, unwanted callback time to arrive, so the count
        // check catches duplicates.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reply.calls);
        assertTrue(reply.onMainThread);
        return reply;
    }

    /**
     * Keeps only the last callback's values; calls counts every callback.
     */
    private static class Reply implements HttpDoneListener {
        int calls;
        boolean onMainThread;
        String kind;
        String text;
        String tag;
        int code;

        private void record(String kind, String text, String tag) {
            calls++;
            // Compared at call time, so it is true only when this callback itself ran on the main
            // thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.kind = kind;
            this.text = text;
            this.tag = tag;
        }

        @Override
        public void requestSuccess(Object result, String tag) {
            // The cast expects the reply text as a String.
            record("success", (String) result, tag);
        }

        @Override
        public void requestEmpty(String s, String tag) {
            record("empty", s, tag);
        }

        @Override
        public void requestFailed(int flag, String failMsg, String tag) {
            record("failed", failMsg, tag);
            // code is set only on failure; after success or empty it keeps 0.
            code = flag;
        }
    }
}

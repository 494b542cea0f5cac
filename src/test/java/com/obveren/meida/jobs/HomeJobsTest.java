/*
 * Covers the home screen and the features reached from it: the stored profile and unread badge,
 * tab switching, the update download, the welfare dialog, back to exit, the message list, push
 * topic subscription, log-out, and web pages built from the stub server's address. Every test logs
 * in with AppSession against a stub server started before each test. The server's base address is
 * kept for comparing URLs. The helpers work on tab positions 0 to 3. TAGS maps each position to
 * its fragment tag, and assertShowing checks that only the expected fragment is visible.
 */
package com.obveren.meida.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.manager.WelfareDialog;
import com.obveren.meida.service.MyPushService;
import com.obveren.meida.ui.activity.DetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.LoginActivity;
import com.obveren.meida.ui.activity.MessageActivity;
import com.obveren.meida.ui.activity.UserGuideActivity;
import com.obveren.meida.ui.fragment.RankingFragment;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.SelreRixUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 home, J7 messages, J8 log-out, J9 push topics, J12 pages from the configured server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Fragment tags in tab order, so TAGS[position] names the fragment that tab shows.
     */
    private static final String[] TAGS = {"listener", "ask", "rank", "me"};
    /**
     * Base address returned by StubServer.start, used as the prefix in the expected page URLs.
     */
    private String server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A user (bonus already taken) whose question another user commented on: one unread notice. */
    private static HomeActivity logInWithNotice(String tel) throws Exception {
        // Taking the bonus first keeps the bonus dialog away when the user logs in. A reward-1
        // question commented on by user 13700000099 then leaves exactly one unread notice.
        String token = AppSession.signIn(tel);
        AppSession.api("user/usercoin", "_t", token);
        String question = AppSession.api("question/coincreate", "_t", token, "content", "睡眠不好怎么办？", "num_of_reward", 1)
                .getAsJsonObject("question").get("id").getAsString();
        AppSession.api("comments/create", "_t", AppSession.signIn("13700000099"), "qst_id", question, "content", "同问，求解答");
        return AppSession.logIn(tel);
    }

    private static void tab(HomeActivity home, int position) {
        home.tabLayout.getChildAt(position).performClick();
        // Running the main looper until idle applies the fragment transaction started by the tab
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShowing(HomeActivity home, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        for (String each : TAGS) {
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(each);
            // The fragment tag is used as the assertion message. Only the fragment for tag may be
            // visible, and one that was never added counts as not visible.
            assertEquals(each, each.equals(tag), fragment != null && fragment.isVisible());
        }
    }

    private static String userId(HomeActivity home) {
        return home.getSharedPreferences("login_state", 0).getString("userid", "");
    }

    @Test
    public void homeStoresTheProfileMarksNoticesAndSwitchesTabs() throws Exception {
        HomeActivity home = logInWithNotice("13700000002");
        SharedPreferences state = home.getSharedPreferences("login_state", 0);
        assertEquals("美答用户0002", state.getString("username", ""));
        assertEquals("13700000002", StubServer.find("users", userId(home)).get("tel").getAsString());
        assertTrue(SharedPreferencesUtil.getString(home, "user_details", "").contains("美答用户0002"));
        // The unread notice must show the badge on tab 3, the Me tab.
        AppSession.await("badge", () -> home.tabLayout.getMsgView(3).getVisibility() == View.VISIBLE);
        // Throws from get() if no message-count broadcast was sent.
        Intent message = shadowOf(home.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.obveren.APP_MESSAGE".equals(i.getAction())).findFirst().get();
        assertEquals("1", message.getStringExtra("flag"));

        assertShowing(home, "listener");
        // Walks the tabs from Me back to the first tab, checking each switch.
        for (int position = 3; position >= 0; position--) {
            tab(home, position);
            assertShowing(home, TAGS[position]);
        }
    }

    @Test
    public void newerVersionIsDownloadedFromTheServer() throws Exception {
        HomeActivity home = AppSession.logIn("13700000003");
        AppSession.await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，是否下载更新？", shadowOf(notice).getMessage().toString());
        // Accepting the update downloads the package and then starts a view intent that opens it.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.await("installer", () -> {
            Intent next = shadowOf(home.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        File apk = new File(FileUtils.sdCardPath + "/Meida/meida.apk");
        // The downloaded file has to hold exactly what the stub server serves.
        assertEquals("meida 1.1.0 (and)\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void welfareDialogOffersTheWaitingCoins() {
        HomeActivity home = AppSession.logIn("13700000004");
        // The welfare dialog is found among all shown dialogs, because other dialogs may have been
        // shown after it.
        Dialog welfare = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WelfareDialog).findFirst().get();
        assertEquals("500", ((TextView) welfare.findViewById(R.id.welfare_message)).getText().toString());
        // Declining the welfare dialog switches to the Me tab and clears the stored marker to an
        // empty string.
        welfare.findViewById(R.id.welfare_negative).performClick();
        assertShowing(home, "me");
        assertEquals("", home.getSharedPreferences("login_state", 0).getString("alread_exist", null));
        assertFalse(welfare.isShowing());
    }

    @Test
    public void searchExtraPicksTheTab() {
        HomeActivity home = AppSession.logIn("13800000001");
        // The search extra picks the starting tab: 1 opens the ask tab and 2 opens the ranking
        // tab, which starts on page 1.
        HomeActivity ask = Robolectric.buildActivity(HomeActivity.class,
                new Intent(home, HomeActivity.class).putExtra("search", 1)).setup().get();
        assertShowing(ask, "ask");
        HomeActivity rank = Robolectric.buildActivity(HomeActivity.class,
                new Intent(home, HomeActivity.class).putExtra("search", 2)).setup().get();
        assertShowing(rank, "rank");
        assertEquals(1, ((RankingFragment) rank.getSupportFragmentManager().findFragmentByTag("rank")).currentPages);
    }

    @Test
    public void backTwiceLeavesHome() {
        HomeActivity home = AppSession.logIn("13800000001");
        // The first back press only shows the exit hint; the second finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出美答", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void messagesAreListedAndCleared() throws Exception {
        HomeActivity home = logInWithNotice("13700000005");
        // A newer notice of another type, sent without content.
        StubServer.put("notices", "9001", JsonParser.parseString(("{'id':'9001','to':'" + userId(home)
                + "','status':'0','create_time':'0','user_id':'0','type':2,'content':''}").replace('\'', '"')).getAsJsonObject());
        tab(home, 3);
        home.findViewById(R.id.linear_me_message).performClick();
        MessageActivity messages = AppSession.open(MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv_msg);
        AppSession.await("notices listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = Ui.row(list, "美答用户0099评论了你的问题：同问，求解答");
        // Reusing the comment's row for position 0 must overwrite its text. The empty result is
        // the content of notice 9001.
        View reused = list.getAdapter().getView(0, row, list);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_message_content)).getText().toString());

        // Clearing hides the list and shows the empty picture. A second clear with nothing left
        // only shows a toast.
        messages.findViewById(R.id.toolbar_menu_right).performClick();
        AppSession.await("empty picture", () -> messages.findViewById(R.id.message_no_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        messages.findViewById(R.id.toolbar_menu_right).performClick();
        assertEquals("你暂时没有消息清空!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the service the home activity started, checks that it is the push service, and runs
     * its start command with start id 1.
     */
    private static void startPushService(HomeActivity home) {
        Intent service = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(MyPushService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyPushService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void pushServiceSubscribesTheUserTopics() {
        HomeActivity home = AppSession.logIn("13700000006");
        startPushService(home);
        // Topics must be the user's own topic followed by user_0, in that order.
        AppSession.await("topics", () -> SelreRixUtils.getTopicList(home).equals(Arrays.asList("user_" + userId(home), "user_0")));
    }

    @Test
    public void logOutClearsTheLoginAndUnsubscribes() {
        HomeActivity home = AppSession.logIn("13700000007");
        String topic = "user_" + userId(home);
        startPushService(home);
        AppSession.await("subscribed", () -> SelreRixUtils.getTopicList(home).contains(topic));
        tab(home, 3);
        home.findViewById(R.id.ll_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定退出登录", ((TextView) confirm.findViewById(R.id.confirm_message)).getText().toString());
        // Confirming log-out removes the user topic and clears the login flag, token and cached
        // details. It then finishes home and opens the login screen.
        confirm.findViewById(R.id.confirm_ok).performClick();

        assertFalse(SelreRixUtils.getTopicList(home).contains(topic));
        assertFalse(SharedPreferencesUtil.getBoolean(home, "is_login", true));
        assertEquals("", home.getSharedPreferences("login_state", 0).getString("token", null));
        assertEquals("", SharedPreferencesUtil.getString(home, "user_details", null));
        assertTrue(home.isFinishing());
        assertFalse(AppSession.open(LoginActivity.class).isFinishing());
    }

    @Test
    public void guideAndBannerPagesComeFromTheConfiguredServer() {
        HomeActivity home = AppSession.logIn("13800000001");
        // the banner row is in the window only once the first page has come and been laid out
        AppSession.await("banners", () -> ((ViewPager) home.findViewById(R.id.banner_pager)).getChildCount() > 0);
        ((ViewPager) home.findViewById(R.id.banner_pager)).getChildAt(0).performClick();
        DetailsActivity details = AppSession.open(DetailsActivity.class);
        String page = shadowOf((WebView) details.findViewById(R.id.webView_details)).getLastLoadedUrl();
        // The banner page URL is built from the configured server address.
        assertTrue(page, page.startsWith(server + "h5/banner?id="));

        tab(home, 3);
        home.findViewById(R.id.linear_me_guide).performClick();
        UserGuideActivity guide = AppSession.open(UserGuideActivity.class);
        assertEquals(server + "h5/point", shadowOf((WebView) guide.findViewById(R.id.webView_guide)).getLastLoadedUrl());
    }
}

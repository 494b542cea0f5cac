/*
 * Exercises the home screen's fourth tab, the Me tab, against StubServer, which is started before
 * and stopped after each test. meTab waits for the "friend" preference, taps tab index 3, waits
 * for the profile view and drains Robolectric's record of started activities, so later checks see
 * only new starts. next and text are small helpers that the other test classes here call as well.
 * The tests check the profile fields, coin balance, unread dot and red-packet hint for a seeded
 * expert and for a new user. They also check that each row starts its screen, that the static
 * pages show their titles, and the tab opening run through Ui.turnWhileRepliesWait.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.MessageActivity;
import com.obveren.meida.ui.activity.UserGuideActivity;
import com.obveren.meida.ui.activity.me.AboutMeiDaActivity;
import com.obveren.meida.ui.activity.me.AddMeidaActivity;
import com.obveren.meida.ui.activity.me.AnswerActivity;
import com.obveren.meida.ui.activity.me.AttentionActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.ui.activity.me.EarningsActivity;
import com.obveren.meida.ui.activity.me.HearOfActivity;
import com.obveren.meida.ui.activity.me.InterestActivity;
import com.obveren.meida.ui.activity.me.InvitationFriendActivity;
import com.obveren.meida.ui.activity.me.MoneyActivity;
import com.obveren.meida.ui.activity.me.QuestioningActivity;
import com.obveren.meida.ui.activity.me.UserSettingActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J29 the Me tab and J34 its static pages. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void start() throws Exception {
        StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /** Taps the home screen's Me tab and drops the screens started so far. */
    static HomeActivity meTab(HomeActivity home) {
        // The tab is tapped only once the "friend" preference reads "1"; until then the await
        // keeps polling.
        AppSession.await("friend flag", () -> SharedPreferencesUtil.getString(home, "friend", "").equals("1"));
        // Child 3 is the fourth tab of the tab layout.
        home.tabLayout.getChildAt(3).performClick();
        AppSession.await("me tab", () -> home.findViewById(R.id.tv_user_name) != null);
        // getNextStartedActivity removes one queued start per call, so the loop empties the queue
        // and the next read sees only starts caused by later taps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return home;
    }

    /** The next screen the app starts, once it has started it. */
    static <T extends Activity> T next(Class<T> screen) {
        // peekNextStartedActivity leaves the start queued, so AppSession.open can still find it
        // after the wait.
        AppSession.await(screen.getSimpleName(),
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppSession.open(screen);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsProfileCoinsUnreadDotAndOpensEveryRow() throws Exception {
        // Logs in as a seeded account and keeps its userid, which the coin check later looks up in
        // StubServer's "users".
        HomeActivity home = AppSession.logIn("13800000001");
        String id = home.getSharedPreferences("login_state", 0).getString("userid", "");
        // A second account asks this user a question with no reward, giving the Me tab an unread
        // message to show.
        AppSession.api("question/coincreate", "_t", AppSession.signIn("13900000001"), "content", "王医生，血压高要注意什么？",
                "num_of_reward", 0, "to_user_id", id);
        meTab(home);

        assertEquals("王立明", text(home, R.id.tv_user_name));
        assertEquals("心内科主任医师", text(home, R.id.tv_user_brief));
        // The account's price is shown as "15.0".
        assertEquals("15.0", text(home, R.id.tv_user_pay));
        assertEquals(View.VISIBLE, home.findViewById(R.id.is_verified).getVisibility());
        AppSession.await("unread dot", () -> home.findViewById(R.id.message_hint).getVisibility() == View.VISIBLE);
        // Another app's APP_MESSAGE broadcast with flag "0" must not hide the unread dot.
        Ui.broadcastFromAnotherApp(new Intent("com.obveren.APP_MESSAGE").putExtra("flag", "0"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_hint).getVisibility());
        // The balance shown must equal the coin field of this user's record in StubServer.
        AppSession.await("coin balance", () -> text(home, R.id.currency_tv)
                .equals(StubServer.find("users", id).get("coin").getAsString()));
        assertEquals(View.GONE, home.findViewById(R.id.linear_me_packets).getVisibility());

        // Pairs of a row id and the screen that row starts; the loop below steps by 2.
        Object[] rows = {R.id.me_setting_tv, UserSettingActivity.class, R.id.linear_me_ask, QuestioningActivity.class,
                R.id.linear_me_listen, HearOfActivity.class, R.id.linear_me_invitation, InvitationFriendActivity.class,
                R.id.linear_my_currency, CurrencyActivity.class, R.id.linear_me_earnings, EarningsActivity.class,
                R.id.linear_me_message, MessageActivity.class, R.id.linear_me_collect, InterestActivity.class,
                R.id.linear_me_attention, AttentionActivity.class, R.id.linear_me_answer, AnswerActivity.class,
                R.id.linear_me_add, AddMeidaActivity.class, R.id.linear_me_money, MoneyActivity.class,
                R.id.linear_me_guide, UserGuideActivity.class, R.id.linear_about_meida, AboutMeiDaActivity.class};
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < rows.length; i += 2) {
            View row = home.findViewById((Integer) rows[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            // Each click must start exactly the paired screen, read by popping the next started
            // intent; the queue was emptied in meTab, so no earlier start is read.
            row.performClick();
            assertEquals(((Class<?>) rows[i + 1]).getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void coinAndNoticeRepliesAfterTheScreenTurnedAreDropped() {
        HomeActivity home = AppSession.logIn("13800000001");
        AppSession.await("friend flag", () -> SharedPreferencesUtil.getString(home, "friend", "").equals("1"));
        // The tab opening is passed to Ui.turnWhileRepliesWait as the action to run, returning the
        // home screen it acts on.
        Ui.turnWhileRepliesWait(() -> {
            home.tabLayout.getChildAt(3).performClick();
            AppSession.await("me tab", () -> home.findViewById(R.id.tv_user_name) != null);
            return home;
        });
    }

    @Test
    public void newUserSeesRedPacketHintAndStaticPagesOpen() throws Exception {
        // A new account: the red-packet hint must appear, while the coin balance, answers row and
        // verified badge stay hidden.
        HomeActivity home = meTab(AppSession.logIn("13700000029"));
        AppSession.await("red packet hint", () -> home.findViewById(R.id.linear_me_packets).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.currency_tv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.linear_me_answer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.is_verified).getVisibility());

        // Triples of row id, screen class and expected toolbar title; the loop steps by 3.
        Object[] pages = {R.id.linear_about_meida, AboutMeiDaActivity.class, "关于美答",
                R.id.linear_me_invitation, InvitationFriendActivity.class, "邀请好友",
                R.id.linear_me_money, MoneyActivity.class, "我的钱包"};
        for (int i = 0; i < pages.length; i += 3) {
            home.findViewById((Integer) pages[i]).performClick();
            @SuppressWarnings("unchecked")
            Activity page = AppSession.open((Class<? extends Activity>) pages[i + 1]);
            assertEquals(pages[i + 2], text(page, R.id.toolbar_title));
        }
    }
}

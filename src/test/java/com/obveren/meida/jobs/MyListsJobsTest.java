/*
 * Checks the Me tab's paged lists against StubServer: own questions, own answers, heard and
 * favourited questions, and followed people. Data is seeded through AppSession.api calls or by
 * writing question and answer records straight into StubServer with ids from the counter next.
 * Each list is opened from the Me tab, laid out in a 720×300 window so that scrolling loads
 * further pages, and scrolled until its row count reaches the expected total and the footer
 * reports the end. Further tests cover a failed next page that is requested again, and the
 * empty-list picture of each screen, including after the server is stopped.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.ExpertDetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.me.AnswerActivity;
import com.obveren.meida.ui.activity.me.AttentionActivity;
import com.obveren.meida.ui.activity.me.HearOfActivity;
import com.obveren.meida.ui.activity.me.InterestActivity;
import com.obveren.meida.ui.activity.me.QuestioningActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J31 my answers, questions, heard and want-to-hear; J32 followed people; opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {

    /**
     * Shared by every test in the class. Each answered() call takes two ids from it, so the first
     * call uses 9001 for the question and 9002 for the answer.
     */
    private static int next = 9000;

    @Before
    public void start() throws Exception {
        StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Resolves a token to its account id through user/get.
     */
    private static String id(String token) throws Exception {
        return AppSession.api("user/get", "_t", token).getAsJsonObject("user").get("id").getAsString();
    }

    /**
     * Changes one integer field of a user record and writes the record back with StubServer.put.
     */
    private static void set(String userId, String key, int value) {
        JsonObject user = StubServer.find("users", userId);
        user.addProperty(key, value);
        StubServer.put("users", userId, user);
    }

    /**
     * Swaps every single quote for a double quote, so the JSON literals below need no escaping;
     * any apostrophe in the text would be swapped too.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** A published question of asker with answerer's answer, stored as the stub keeps its seeded ones. */
    private static String answered(String asker, String answerer) {
        // Two new ids per call, taken from the shared counter.
        String q = String.valueOf(++next);
        String a = String.valueOf(++next);
        // The question is marked paid and points to its answer through answer_id, while the answer
        // points back through qst_id.
        StubServer.put("questions", q, json("{'id':'" + q + "','user_id':'" + asker + "','content':'问题" + q
                + "','images':[],'tags':[],'is_anonymous':0,'num_of_reward':'0','to_user_id':'0','is_free':0,"
                + "'create_time':'0','paid':true,'answer_id':'" + a + "'}"));
        StubServer.put("answers", a, json("{'id':'" + a + "','qst_id':'" + q + "','user_id':'" + answerer
                + "','audio':'audio/answer.wav','duration':30,'create_time':'0'}"));
        return q;
    }

    private static int rows(LoadMoreRecylerView list) {
        // The adapter counts one row beyond the data, the footer, so 11 questions plus the footer
        // give 12 items and this returns 11. With no adapter yet it returns 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    /** Lays the list out in a short window, so that a page is taller than what shows. */
    private static LoadMoreRecylerView lay(LoadMoreRecylerView list) {
        // Measured and laid out exactly at 720×300 each time, so rows added since the last call
        // get views before they are scrolled to or read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 300);
        return list;
    }

    /** Scrolls down as a user does until every row is there; the last page's footer then says there is no more. */
    private static void scrollsToEnd(LoadMoreRecylerView list, int total) {
        // Scrolls only while rows are missing. 100000 pixels goes well past the bottom and
        // triggers the next page, and the await re-runs the check until the total is reached.
        AppSession.await(total + " rows", () -> {
            if (rows(list) < total) {
                lay(list).scrollBy(0, 100000);
            }
            return rows(list) == total;
        });
        // Position total is the footer, one past the last data row at total-1. After scrolling
        // there, the last laid-out child must be that footer, and its first child's text must be
        // the no-more message.
        list.scrollToPosition(total);
        View last = lay(list).getChildAt(list.getChildCount() - 1);
        assertEquals("没有更多了", ((TextView) ((ViewGroup) last).getChildAt(0)).getText().toString());
    }

    /** Opens the list behind a Me tab row; waits for the first page. */
    private static LoadMoreRecylerView openList(HomeActivity home, int row, Class<? extends Activity> screen, int list) {
        home.findViewById(row).performClick();
        LoadMoreRecylerView view = (LoadMoreRecylerView) AppSession.open(screen).findViewById(list);
        // The first page must hold 10 rows; any list that stops short of 10 makes this wait fail.
        AppSession.await("first page", () -> rows(view) == 10);
        return view;
    }

    @Test
    public void myListsPageToTheEndAndTheirRowsOpenTheQuestion() throws Exception {
        // The account is given 5000 coins so it can afford the 11 coinbuy calls below.
        String li = AppSession.signIn("13800000002");
        String liId = id(li);
        String meiId = id(AppSession.signIn("13900000001"));
        String wangId = id(AppSession.signIn("13800000001"));
        set(liId, "coin", 5000);
        // Each pass adds one question this account answered, one question another account answered
        // that this account buys and favourites, and one question of its own. That makes 11 for
        // each list.
        for (int i = 0; i < 11; i++) {
            answered(meiId, liId);
            String q = answered(meiId, wangId);
            AppSession.api("question/coinbuy", "_t", li, "qst_id", q);
            AppSession.api("question/fav", "_t", li, "qst_id", q, "fav", 1);
            AppSession.api("question/coincreate", "_t", li, "content", "李静的问题" + i, "num_of_reward", 0);
        }
        HomeActivity home = MeJobsTest.meTab(AppSession.logIn("13800000002"));

        // Quads of row id, screen class, list view id and expected total. The answers list expects
        // 13, two more than the 11 created in the loop.
        Object[] lists = {R.id.linear_me_ask, QuestioningActivity.class, R.id.recycler_question_view, 11,
                R.id.linear_me_answer, AnswerActivity.class, R.id.recyclerView, 13,
                R.id.linear_me_listen, HearOfActivity.class, R.id.recyclerView, 11,
                R.id.linear_me_collect, InterestActivity.class, R.id.recyclerView, 11};
        for (int i = 0; i < lists.length; i += 4) {
            @SuppressWarnings("unchecked")
            LoadMoreRecylerView list = openList(home, (Integer) lists[i], (Class<? extends Activity>) lists[i + 1],
                    (Integer) lists[i + 2]);
            // Clicking the first row must start AnswerQuestionActivity, whose ques_id extra names
            // the question whose content is that row's title.
            View first = lay(list).getChildAt(0);
            first.performClick();
            Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AnswerQuestionActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(StubServer.find("questions", details.getStringExtra("ques_id")).get("content").getAsString(),
                    ((TextView) first.findViewById(R.id.list_title)).getText().toString());
            scrollsToEnd(list, (Integer) lists[i + 3]);
        }
    }

    @Test
    public void followedPeoplePageToTheEndAndOpenTheExpert() throws Exception {
        String wang = AppSession.signIn("13800000001");
        String li = id(AppSession.signIn("13800000002"));
        for (int i = 0; i < 11; i++) {
            // The first account followed is the one kept in li; the next ten are signed in with
            // numbers 13700000101 to 13700000110.
            String uid = i == 0 ? li : id(AppSession.signIn(String.valueOf(13700000100L + i)));
            AppSession.api("user/follow", "_t", wang, "uid", uid, "follow", 1);
        }
        HomeActivity home = MeJobsTest.meTab(AppSession.logIn("13800000001"));
        LoadMoreRecylerView list = openList(home, R.id.linear_me_attention, AttentionActivity.class, R.id.recyclerView);

        // The first row must be the first account followed, and it must open that person's expert
        // page.
        lay(list).getChildAt(0).performClick();
        ExpertDetailsActivity expert = AppSession.open(ExpertDetailsActivity.class);
        assertEquals(li, expert.getIntent().getStringExtra("user_id"));
        assertEquals("李静", MeJobsTest.text(expert, R.id.toolbar_title));
        // The row returned by Ui.rebind must show no verified badge and the default avatar
        // resource.
        View row = Ui.rebind(list, list.getChildAt(0), list.getChildAt(1));
        assertEquals(View.GONE, row.findViewById(R.id.iv_verify).getVisibility());
        ImageView portrait = (ImageView) row.findViewById(R.id.attention_item_portrait);
        assertEquals(R.mipmap.icon_no_avater, shadowOf(portrait.getDrawable()).getCreatedFromResId());
        // The adapter is refreshed before the list is scrolled to its end.
        list.getAdapter().notifyDataSetChanged();
        scrollsToEnd(list, 11);
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        String token = AppSession.signIn("13700000041");
        for (int i = 0; i < 11; i++) {
            // Eleven questions, so a second page exists beyond the first 10.
            AppSession.api("question/coincreate", "_t", token, "content", "我的问题" + i, "num_of_reward", 0);
        }
        HomeActivity home = MeJobsTest.meTab(AppSession.logIn("13700000041"));
        LoadMoreRecylerView list = openList(home, R.id.linear_me_ask, QuestioningActivity.class, R.id.recycler_question_view);
        // The first page is already loaded, so stopping the server makes only the second page
        // fail.
        StubServer.stop();
        int toasts = ShadowToast.shownToastCount();
        lay(list).scrollBy(0, 100000);
        // The failed request shows exactly one toast.
        AppSession.await("page 2 failed", () -> ShadowToast.shownToastCount() == toasts + 1);
        // A small scroll up and then a long scroll down must ask for the same page again, showing
        // a second toast with the network-failure text.
        lay(list).scrollBy(0, -100);
        lay(list).scrollBy(0, 100000);
        AppSession.await("page 2 asked again", () -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyListsShowTheirPicturesAndAFailedLoadOfAnswersItsOwn() throws Exception {
        String id = id(AppSession.signIn("13700000031"));
        set(id, "is_verified", 1);
        HomeActivity home = MeJobsTest.meTab(AppSession.logIn("13700000031"));
        // Triples of row id, screen class and the empty picture expected on that screen.
        Object[] lists = {R.id.linear_me_ask, QuestioningActivity.class, R.mipmap.empty_question,
                R.id.linear_me_answer, AnswerActivity.class, R.mipmap.empty_answer,
                R.id.linear_me_listen, HearOfActivity.class, R.mipmap.icon_hear_of_no,
                R.id.linear_me_collect, InterestActivity.class, R.mipmap.empty_question,
                R.id.linear_me_attention, AttentionActivity.class, R.mipmap.icon_attention_no};
        for (int i = 0; i < lists.length; i += 3) {
            home.findViewById((Integer) lists[i]).performClick();
            @SuppressWarnings("unchecked")
            Activity screen = AppSession.open((Class<? extends Activity>) lists[i + 1]);
            assertPicture(screen, (Integer) lists[i + 2]);
        }
        // With the server stopped, the answers screen's failed load must still show its empty
        // picture.
        StubServer.stop();
        home.findViewById(R.id.linear_me_answer).performClick();
        assertPicture(AppSession.open(AnswerActivity.class), R.mipmap.empty_answer);
    }

    private static void assertPicture(Activity screen, int picture) {
        // Waits until the empty view is visible and has a background, then compares the resource
        // that background was created from; the screen's class name is the failure message.
        ImageView empty = (ImageView) screen.findViewById(R.id.epmty_view);
        AppSession.await("empty picture", () -> empty.getVisibility() == View.VISIBLE && empty.getBackground() != null);
        assertEquals(screen.getClass().getSimpleName(), picture, shadowOf(empty.getBackground()).getCreatedFromResId());
    }
}

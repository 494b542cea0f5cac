/*
 * Drives SearchQuestionActivity, opened by the home screen's iv_msg_icon after logging in. Its
 * pager holds an answered results page at position 0 and an unanswered page at position 1.
 * Searches go through enter() or type(): enter() first waits for both pages to list categories,
 * and type() focuses the box, sets the text and sends a full enter key press. The tests check
 * results on both pages, the earlier results returning when the server stops, paging through
 * seeded copies, the two no-result actions, and a category tag that opens the question ranking
 * filtered by it. StubServer is started before and stopped after every test.
 */
package com.obveren.meida.jobs;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.SearchQuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 search (answered, unanswered, the no-result view) and its category tags into J15's ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SearchJobsTest {

    /**
     * An unanswered seeded question, expected only on the unanswered page.
     */
    private static final String LATE = "长期熬夜心跳快，会不会是心脏病？";

    private HomeActivity home;
    private SearchQuestionActivity search;

    @Before
    public void logInAndOpenSearch() throws Exception {
        StubServer.start();
        home = AppSession.logIn("13900000001");
        home.findViewById(R.id.iv_msg_icon).performClick();
        search = AppSession.open(SearchQuestionActivity.class);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Page 0 holds answered results and page 1 unanswered ones. Both use rv_search.
     */
    private RecyclerView results(int position) {
        return (RecyclerView) Ui.page(search.getSupportFragmentManager(), R.id.search_viewpage, position)
                .findViewById(R.id.rv_search);
    }

    /** Types the query and presses enter, once both pages show their categories (a later category reply replaces results). */
    private void enter(String text) {
        // Both pages are checked because each one requests its own categories.
        for (int page = 0; page < 2; page++) {
            RecyclerView list = results(page);
            AppSession.await("categories", () -> Ui.rows(list, R.id.classify_title).contains("内科"));
        }
        type(text);
    }

    /** Types the query and presses enter. */
    private void type(String text) {
        EditText box = (EditText) search.findViewById(R.id.search_edt);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // where Robolectric keeps the activity's focused view
        box.setText(text);
        // Sends both the down and the up event, as a real key press produces.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchFindsAnsweredAndUnansweredQuestions() {
        RecyclerView answered = results(0);
        enter("心");
        // Exactly one broadcast with this action must have been sent for the single search.
        assertEquals(1, shadowOf(search.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.obveren.SEARCH_QUESTION".equals(i.getAction())).count());
        AppSession.await("answered", () -> Ui.rows(answered, R.id.list_title).equals(Arrays.asList(
                "最近总是心慌胸闷，需要做哪些检查？", "高血压患者早上血压最高，降压药应该什么时候吃？")));

        // Switches the pager to the unanswered tab before reading its page.
        Ui.click(search.getWindow().getDecorView(), "未回答");
        RecyclerView unanswered = results(1);
        AppSession.await("unanswered", () -> Ui.rows(unanswered, R.id.list_title).equals(Collections.singletonList(LATE)));
        Ui.click(unanswered, LATE);
        String id = AppSession.open(AnswerQuestionActivity.class).getIntent().getStringExtra("ques_id");
        assertEquals(LATE, StubServer.find("questions", id).get("content").getAsString());
    }

    @Test
    public void aSearchThatFailsPutsTheEarlierResultsBack() {
        RecyclerView answered = results(0);
        RecyclerView unanswered = results(1);
        enter("心");
        AppSession.await("results", () -> Ui.rows(answered, R.id.list_title).size() == 2
                && Ui.rows(unanswered, R.id.list_title).equals(Collections.singletonList(LATE)));
        StubServer.stop(); // the network drops
        // Uses type() rather than enter() because the categories are already listed from the first
        // search.
        type("血压");
        // After the failure, both pages show their earlier results again.
        AppSession.await("answered back", () -> Ui.rows(answered, R.id.list_title).size() == 2);
        AppSession.await("unanswered back", () -> Ui.rows(unanswered, R.id.list_title).equals(Collections.singletonList(LATE)));
    }

    @Test
    public void categoryRepliesAfterTheScreenTurnedAreDropped() {
        Ui.turnWhileRepliesWait(() -> {
            home.findViewById(R.id.iv_msg_icon).performClick();
            search = AppSession.open(SearchQuestionActivity.class);
            // Creating page 1 makes its category request wait as well.
            results(1);
            return search;
        });
    }

    @Test
    public void anEmptyNextPageAfterTheScreenTurnedIsDropped() throws Exception {
        String pressure = "高血压患者早上血压最高，降压药应该什么时候吃？";
        // The copies give the first page enough rows that scrolling asks for a next page. That
        // page comes back empty after the screen has turned.
        Ui.addCopies(home, pressure, 1, 9);
        RecyclerView answered = results(0);
        enter(pressure);
        AppSession.await("page 1", () -> Ui.rows(answered, R.id.list_title).contains(pressure + "9"));
        Ui.turnWhileRepliesWait(() -> {
            answered.scrollBy(0, 10000);
            return search;
        });
    }

    @Test
    public void noResultViewLeavesOrGoesToAsking() {
        // A query that matches nothing brings up the no-result view on both pages.
        enter("没有这样的问题");
        View answered = results(0);
        View unanswered = results(1);
        // "取消" on the answered page finishes the search without starting any activity.
        Ui.click(answered, "取消");
        assertTrue(search.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // "提问" on the unanswered page opens HomeActivity with the extra "search" set to 1, which
        // must land on the asking page.
        Ui.click(unanswered, "提问");
        HomeActivity asking = AppSession.open(HomeActivity.class);
        assertEquals(1, asking.getIntent().getIntExtra("search", 0));
        AppSession.await("ask page", () -> asking.findViewById(R.id.btn_asking) != null
                && asking.findViewById(R.id.btn_asking).isShown());
    }

    @Test
    public void unansweredResultsPageThroughUnansweredQuestionsToTheEnd() throws Exception {
        // Numbered copies up to one ending in 11 push the original question onto a second page of
        // unanswered results.
        Ui.addCopies(home, LATE, 0, 11);
        Ui.click(search.getWindow().getDecorView(), "未回答");
        RecyclerView unanswered = results(1);
        enter("熬夜");
        AppSession.await("page 1", () -> Ui.rows(unanswered, R.id.list_title).contains(LATE + "11"));
        AppSession.await("page 2, then the end", () -> {
            unanswered.scrollBy(0, 10000);
            return Ui.rows(unanswered, R.id.list_title).contains(LATE) && Ui.find(unanswered, "没有更多了") != null;
        });
    }

    @Test
    public void aCategoryTagOpensTheQuestionRankingFilteredByIt() {
        // Tapping a category tag on the answered page opens HomeActivity on the question ranking.
        Ui.click(results(0), "心血管");
        HomeActivity ranked = AppSession.open(HomeActivity.class);
        Fragment ranking = ranked.getSupportFragmentManager().findFragmentByTag("rank");
        View questions = Ui.page(ranking.getChildFragmentManager(), R.id.pagers, 1);
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.swipe_target);
        AppSession.await("心血管 questions", () -> Ui.rows(list, R.id.list_title).equals(Arrays.asList(LATE,
                "最近总是心慌胸闷，需要做哪些检查？", "高血压患者早上血压最高，降压药应该什么时候吃？")));
        // The menu titles show the tag's parent category followed by the tag itself.
        assertEquals(Arrays.asList("全部分类", "内科", "心血管"), Ui.menuTitles(questions));
    }
}

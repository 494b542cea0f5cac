/*
 * Exercises the home screen's ranking tab (experts and questions), an expert's own page and the
 * category questions screen against StubServer, with the screen size fixed by @Config. Every test
 * logs in the same account in logIn(). Most then reach a pager page through ranking(), which taps
 * the tab, waits for the "rank" fragment and returns the requested child page. The Ui helpers
 * click by visible label, pick category menu entries, pull to refresh and read row texts.
 * Assertions compare those texts in order with seeded experts and questions. Paging tests add
 * numbered copies of a question with Ui.addCopies and scroll until the end marker "没有更多了" shows.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.ClassifyDetailsActivity;
import com.obveren.meida.ui.activity.ExpertDetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J13-J16: the experts and questions rankings, an expert's page, a category's questions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class RankingJobsTest {

    /**
     * Seeded question texts compared with list_title rows. The order each list must show them in
     * is given by the assertions themselves.
     */
    private static final String LATEST = "长期熬夜心跳快，会不会是心脏病？";
    private static final String OLDEST = "跑步后膝盖外侧疼，还能继续跑吗？";
    private static final String BABY = "宝宝六个月了，夜里总是醒，是缺钙吗？";
    private static final String FEVER = "孩子发烧38.5度，什么时候需要去医院？";
    private static final String HEART = "最近总是心慌胸闷，需要做哪些检查？";
    private static final String PRESSURE = "高血压患者早上血压最高，降压药应该什么时候吃？";

    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        StubServer.start();
        home = AppSession.logIn("13900000001");
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Position 0 is the experts page. Position 1, the questions page, needs an extra tap on the
     * "问题" label first. The fragment is read only after it is attached under the tag "rank".
     */
    private View ranking(int position) {
        Ui.click(home.tabLayout, "排行");
        if (position == 1) {
            Ui.click(home.getWindow().getDecorView(), "问题");
        }
        AppSession.await("ranking", () -> home.getSupportFragmentManager().findFragmentByTag("rank") != null);
        Fragment ranking = home.getSupportFragmentManager().findFragmentByTag("rank");
        return Ui.page(ranking.getChildFragmentManager(), R.id.pagers, position);
    }

    @Test
    public void expertsFilterByCategoryAndFollowWithTheCountUpdated() throws Exception {
        View experts = ranking(0);
        RecyclerView list = (RecyclerView) experts.findViewById(R.id.swipe_target);
        // The unfiltered expert list must show exactly these three names, in this order.
        AppSession.await("experts", () -> Ui.rows(list, R.id.attention_item_doctor).equals(Arrays.asList("王立明", "李静", "张海")));

        // Picks a category, then a subcategory. Only one expert remains, and the menu titles read
        // back the chosen path after the leading "全部分类".
        Ui.pick(experts, "外科", "骨科");
        AppSession.await("filtered", () -> Ui.rows(list, R.id.attention_item_doctor).equals(Collections.singletonList("张海")));
        assertEquals(Arrays.asList("全部分类", "外科", "骨科"), Ui.menuTitles(experts));

        // Following switches the button to "已关注" and raises the count shown to one follower.
        Ui.click(list, "关注TA");
        AppSession.await("followed", () -> Ui.find(list, "已关注") != null && Ui.find(list, "1人关注") != null);
        // Pulling to refresh reloads from the server, so the follow still showing afterwards
        // proves the server kept it.
        Ui.pull((SwipeRefreshLayout) experts.findViewById(R.id.srl_refresh_layout));
        AppSession.await("kept by the server", () -> Ui.rows(list, R.id.attention_item_concern).equals(Collections.singletonList("1人关注")));
        assertNotNull(Ui.find(list, "已关注"));
        // Tapping "已关注" unfollows, and both the button and the count go back.
        Ui.click(list, "已关注");
        AppSession.await("unfollowed", () -> Ui.find(list, "关注TA") != null && Ui.find(list, "0人关注") != null);
    }

    @Test
    public void aFollowThatFailsClosesTheLoadingDialog() {
        RecyclerView list = (RecyclerView) ranking(0).findViewById(R.id.swipe_target);
        AppSession.await("experts", () -> Ui.find(list, "关注TA") != null);
        StubServer.stop(); // the network drops
        // The follow is attempted with the server stopped, so it must end in the network-failure
        // toast.
        Ui.click(list, "关注TA");
        AppSession.await("failed", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the most recently created dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rankingRepliesAfterTheScreenTurnedAreDropped() {
        // The lambda opens both ranking pages so that each sends its requests, and returns the
        // activity that Ui.turnWhileRepliesWait works on.
        Ui.turnWhileRepliesWait(() -> {
            ranking(0);
            Ui.page(home.getSupportFragmentManager().findFragmentByTag("rank").getChildFragmentManager(), R.id.pagers, 1);
            return home;
        });
    }

    @Test
    public void expertRowOpensTheExpertAndAFollowThereShowsInTheReloadedList() throws Exception {
        // Signs in a new account and marks it verified directly in the server record, so it joins
        // the expert list with no category tags.
        String token = AppSession.signIn("13700000201");
        String uid = AppSession.api("user/get", "_t", token).getAsJsonObject("user").get("id").getAsString();
        JsonObject untagged = StubServer.find("users", uid);
        untagged.addProperty("is_verified", 1);
        StubServer.put("users", uid, untagged);
        View experts = ranking(0);
        RecyclerView list = (RecyclerView) experts.findViewById(R.id.swipe_target);
        Ui.click(list, "王立明");
        ExpertDetailsActivity expert = AppSession.open(ExpertDetailsActivity.class);
        View screen = expert.getWindow().getDecorView();
        AppSession.await("profile", () -> Ui.find(screen, "心内科主任医师") != null);
        RecyclerView answers = (RecyclerView) expert.findViewById(R.id.recyclerView);
        // The expert's page lists its two answered questions in this order.
        AppSession.await("answers", () -> Ui.rows(answers, R.id.list_title).equals(Arrays.asList(HEART, PRESSURE)));
        View row = Ui.rebind(answers, Ui.row(answers, PRESSURE), Ui.row(answers, HEART));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_num_pay).getVisibility());

        Ui.click(screen, "关注TA");
        AppSession.await("followed", () -> Ui.find(screen, "已关注") != null);
        expert.onBackPressed();
        // Going back does not deliver a result by itself under Robolectric, so a cancelled result
        // is handed to home directly. The list must reload even on a cancel.
        shadowOf(home).receiveResult(expert.getIntent(), Activity.RESULT_CANCELED, null);
        AppSession.await("list reloaded", () -> Ui.find(list, "已关注") != null);
        AppSession.await("the expert without tags", () -> {
            // Each poll scrolls far down so the lower rows get bound, until the tagless account
            // appears.
            list.scrollBy(0, 10000);
            return Ui.find(list, "美答用户0201") != null;
        });
        row = Ui.rebind(list, Ui.row(list, "张海"), Ui.row(list, "美答用户0201"));
        // The tag cloud of the verified account's row must be empty.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.classify_tagCloud)).getChildCount());
    }

    @Test
    public void questionsFilterByAWholeCategoryKeptAcrossPagesAndOpen() throws Exception {
        View questions = ranking(1);
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.swipe_target);
        AppSession.await("ranking", () -> Ui.rows(list, R.id.list_title).contains(LATEST));

        // Picks the whole "儿科" category, with "全部分类" as the subcategory. Only the two paediatric
        // questions remain.
        Ui.pick(questions, "儿科", "全部分类");
        AppSession.await("filtered", () -> Ui.rows(list, R.id.list_title).equals(Arrays.asList(BABY, FEVER)));
        assertEquals(Arrays.asList("全部分类", "儿科", "全部分类"), Ui.menuTitles(questions));
        // Switching to the experts page and back, then refreshing, must keep the category filter.
        Ui.click(home.getWindow().getDecorView(), "专家");
        Ui.click(home.getWindow().getDecorView(), "问题");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) questions.findViewById(R.id.srl_refresh_layout);
        Ui.pull(refresh);
        // Waits for the refresh to finish and the layout to settle, so the rows are read only
        // once.
        AppSession.await("reloaded", () -> !refresh.isRefreshing() && !list.isLayoutRequested());
        assertEquals(Arrays.asList(BABY, FEVER), Ui.rows(list, R.id.list_title));
        Ui.click(list, FEVER);
        // The question screen is opened with a "ques_id" extra, and the server record for that id
        // must be the tapped question.
        String id = AppSession.open(AnswerQuestionActivity.class).getIntent().getStringExtra("ques_id");
        assertEquals(FEVER, StubServer.find("questions", id).get("content").getAsString());
    }

    @Test
    public void questionRankingPagesUntilAnEmptyPage() throws Exception {
        // The numbered copies, up to a title ending in 10, fill the first page, so the seeded
        // questions fall onto a later page.
        Ui.addCopies(home, "腰椎间盘突出适合做哪些运动？", 0, 10);
        View questions = ranking(1);
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.swipe_target);
        AppSession.await("page 1", () -> Ui.rows(list, R.id.list_title).contains("腰椎间盘突出适合做哪些运动？10"));
        // Each poll scrolls to the bottom to load the next page, until the oldest question and the
        // end marker both show.
        AppSession.await("page 2, then the end", () -> {
            list.scrollBy(0, 10000);
            return Ui.rows(list, R.id.list_title).contains(OLDEST) && Ui.find(list, "没有更多了") != null;
        });
    }

    @Test
    public void categoryQuestionsFilterByCategorySubCategoryOrNoneAndPage() throws Exception {
        // Builds the category list from the server's category/index reply through QuesDao and
        // passes it in the extras, together with the category to open.
        ArrayList<ClassifyListBean.ListBean> all = new ArrayList<>(new QuesDao()
                .getClassifyList(AppSession.api("category/index", "_t", Ui.token(home)).toString()).getList());
        Intent intent = new Intent(home, ClassifyDetailsActivity.class).putExtra("classify_detail", "内科")
                .putExtra("classify_all_data", all);
        View screen = Robolectric.buildActivity(ClassifyDetailsActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // Opened on "内科", the screen lists these three questions and shows that category in its
        // menu titles.
        AppSession.await("内科", () -> Ui.rows(list, R.id.list_title).equals(Arrays.asList(LATEST, HEART, PRESSURE)));
        assertEquals(Arrays.asList("全部分类", "内科", "全部分类"), Ui.menuTitles(screen));

        Ui.pick(screen, "儿科", "全部分类");
        AppSession.await("儿科", () -> Ui.rows(list, R.id.list_title).equals(Arrays.asList(BABY, FEVER)));
        assertEquals(Arrays.asList("全部分类", "儿科", "全部分类"), Ui.menuTitles(screen));
        // Picking a subcategory narrows the list to the single newborn question.
        Ui.pick(screen, "儿科", "新生儿");
        AppSession.await("新生儿", () -> Ui.rows(list, R.id.list_title).equals(Collections.singletonList(BABY)));

        // Adds numbered copies of PRESSURE, then clears the filter with no subcategory, so the
        // list spans all categories and pages to the end.
        Ui.addCopies(home, PRESSURE, 1, 10);
        Ui.pick(screen, "全部分类", null);
        AppSession.await("all, page 1", () -> Ui.rows(list, R.id.list_title).contains(PRESSURE + "10"));
        assertEquals(Arrays.asList("全部分类", "全部分类", "全部分类"), Ui.menuTitles(screen));
        AppSession.await("page 2, then the end", () -> {
            list.scrollBy(0, 10000);
            return Ui.rows(list, R.id.list_title).contains(OLDEST) && Ui.find(list, "没有更多了") != null;
        });
    }
}

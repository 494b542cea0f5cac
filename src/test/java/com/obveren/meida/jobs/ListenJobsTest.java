/*
 * Checks the listen tab's two feeds against a stub server, with the same user logged in before
 * each test. page finds a feed's view through the listen fragment's child ViewPager. The first
 * test checks the default feed's question rows, banners and the Me tab's invitation row. The
 * second opens the newest feed, refreshes it and scrolls until the last page has loaded.
 */
package com.obveren.meida.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.DetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.utils.HttpCommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J11: the listen tab's two feeds. */
@RunWith(RobolectricTestRunner.class)
public class ListenJobsTest {

    /**
     * FIRST is on the first page of both feeds; OLDEST only appears once the last page has loaded.
     */
    private static final String FIRST = "最近总是心慌胸闷，需要做哪些检查？";
    private static final String OLDEST = "跑步后膝盖外侧疼，还能继续跑吗？";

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
     * Returns the view for a position in the pager inside the listen fragment, whose tag is
     * "listener".
     */
    private View page(int position) {
        Fragment listen = home.getSupportFragmentManager().findFragmentByTag("listener");
        return Ui.page(listen.getChildFragmentManager(), R.id.pagers, position);
    }

    @Test
    public void feedShowsAnsweredQuestionsBannersAndTheInvitationFlag() {
        RecyclerView list = (RecyclerView) page(0).findViewById(R.id.swipe_target);
        AppSession.await("feed", () -> Ui.rows(list, R.id.list_title).contains(FIRST));

        ViewPager banners = (ViewPager) list.findViewById(R.id.banner_pager);
        // The banner pager must hold two banners, and tapping one opens a details page whose URL
        // is built from the server address and the banner's id.
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        DetailsActivity banner = AppSession.open(DetailsActivity.class);
        assertEquals(HttpCommonUtils.getServer() + "h5/banner?id=" + banner.getIntent().getStringExtra("input"),
                banner.getIntent().getStringExtra("url"));

        Ui.click(list, FIRST);
        AnswerQuestionActivity details = AppSession.open(AnswerQuestionActivity.class);
        assertEquals(FIRST, StubServer.find("questions", details.getIntent().getStringExtra("ques_id"))
                .get("content").getAsString());

        // the feed's "friend" = "1" shows the invitation row on the Me tab
        Ui.click(home.tabLayout, "我的");
        AppSession.await("invitation row", () -> home.findViewById(R.id.linear_me_invitation) != null
                && home.findViewById(R.id.linear_me_invitation).isShown());
    }

    @Test
    public void pullReloadsPageOneAndScrollingAddsPagesUntilTheLast() throws Exception {
        Ui.click(home.getWindow().getDecorView(), "最新");
        RecyclerView list = (RecyclerView) page(1).findViewById(R.id.swipe_target);
        AppSession.await("feed", () -> Ui.rows(list, R.id.list_title).contains(FIRST));

        // Adds copies numbered 1 to 7 of this question, so a refresh must bring copy 7 into page
        // 1.
        Ui.addCopies(home, "高血压患者早上血压最高，降压药应该什么时候吃？", 1, 7);
        Ui.pull((SwipeRefreshLayout) page(1).findViewById(R.id.srl_refresh_layout));
        AppSession.await("page 1 again", () -> Ui.rows(list, R.id.list_title)
                .contains("高血压患者早上血压最高，降压药应该什么时候吃？7"));
        // Each retry scrolls further down, loading one more page, until OLDEST is listed. The
        // footer then reports that there is nothing more.
        AppSession.await("page 2", () -> {
            list.scrollBy(0, 10000);
            return Ui.rows(list, R.id.list_title).contains(OLDEST);
        });
        assertNotNull(Ui.find(list, "没有更多了"));
    }
}

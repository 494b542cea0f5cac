/*
 * Tests the all-comments screen of the free question and the all-replies screen of one comment,
 * both run against a stub server. Comments and replies are seeded straight through AppSession.api
 * with tokens from signIn. A user then logs in, and the screens are reached through the question's
 * details screen via details() and allComments(). Helpers find the reply box, the list, the
 * comment rows and their nested reply lists, send text and wait for its toast. userIdOf and
 * lastReply read stored records back by scanning ranges of ids. The field home is replaced by each
 * logIn, and question is set in start().
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.MoreCommentActivity;
import com.obveren.meida.ui.activity.MoreReplyActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import meidaserver.StubServer;

import static com.obveren.meida.jobs.QuestionDetailsJobsTest.FREE;
import static com.obveren.meida.jobs.QuestionDetailsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J28 all comments of a question and all replies of a comment: paging, support, comment, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * Phone numbers of the four test accounts used for signIn and logIn.
     */
    private static final String WANG = "13800000001";
    private static final String LI = "13800000002";
    private static final String ZHANG = "13800000003";
    private static final String MEI = "13900000001";
    /**
     * Toast shown when the logged-in user may not reply to the tapped comment or reply.
     */
    private static final String REFUSED = "小哒正在努力建设，现在只能回复您自己的评论哦！";
    /**
     * Toast shown when a request fails while the server is stopped.
     */
    private static final String OFFLINE = "网络连接失败，请检查网络";
    private HomeActivity home;
    private String question;

    @Before
    public void start() throws Exception {
        StubServer.start();
        question = QuestionDetailsJobsTest.id(FREE);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void moreCommentsPageSupportAndReply() throws Exception {
        MoreCommentActivity more = elevenComments();
        assertEquals("全部评论(共11条)", text(more, R.id.toolbar_title));
        RecyclerView list = list(more);
        // The server sends ten comments per page, so the eleventh appears only after scrolling to
        // the end triggers a load.
        assertEquals(10, rows(list));
        list.scrollBy(0, 100000);
        AppSession.await("page 2", () -> rows(list) == 11);
        // Rows are newest first: the WANG comment, created last, is row 0, and the first MEI
        // comment is row 10.
        assertEquals("小美的第1条评论", text(row(list, 10), R.id.comment_reply_content));

        // Support raises the shown count from 0 to 1 and ticks the row's check box.
        row(list, 0).findViewById(R.id.number_support).performClick();
        AppSession.await("supported", () -> "1".equals(text(row(list, 0), R.id.comment_reply_number)));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.comment_reply_check)).isChecked());

        // Tapping the logged-in user's own comment addresses the reply box to its author; the
        // reply then appears as one nested reply. Row 1 belongs to another account, so tapping it
        // is refused.
        row(list, 0).performClick();
        assertEquals("回复 王立明:", edit(more).getHint().toString());
        send(more, "补充：多喝水，注意观察精神状态", "回复成功");
        assertEquals(1, replies(row(list, 0)));
        assertEquals(REFUSED, tapAndToast(row(list, 1)));
    }

    @Test
    public void aReplyWhoseRowScrolledAwayAndLoadsThatFail() throws Exception {
        MoreCommentActivity more = elevenComments();
        RecyclerView list = list(more);
        row(list, 0).performClick();
        edit(more).setText("补充：多喝水，注意观察精神状态");
        more.findViewById(R.id.answer_reply_btn).performClick();
        // The reply is sent and the list scrolled before it returns, so row 0 has no view holder
        // when the answer arrives. The reply count is still right once the row is shown again.
        list.scrollBy(0, 100000);
        assertNull(list.findViewHolderForAdapterPosition(0));
        AppSession.await("回复成功", () -> ShadowToast.showedToast("回复成功"));
        assertEquals(1, replies(row(list, 0)));

        AnswerQuestionActivity details = details();
        // With the server stopped, the comments screen is opened again with HomeActivity.mContext
        // cleared and then restored. Its first load shows the offline toast and leaves no loading
        // footer.
        StubServer.stop();
        QuestionDetailsJobsTest.moreComments(details).performClick();
        HomeActivity.mContext = null; // as when the app's process is started again on this screen
        RecyclerView failed = list(AppSession.open(MoreCommentActivity.class));
        HomeActivity.mContext = home;
        AppSession.await("first load failed", () -> ShadowToast.showedToast(OFFLINE));
        assertNull(Ui.find(failed, "正在加载"));
        // Toasts are cleared so that the refresh wait cannot match the earlier failure toast.
        ShadowToast.reset();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) more.findViewById(R.id.srl_refresh_layout);
        // A pull-to-refresh on the first screen also fails, and the spinner must stop.
        Ui.pull(layout);
        AppSession.await("refresh failed", () -> ShadowToast.showedToast(OFFLINE));
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void theReplyBoxWaitsForTheComment() throws Exception {
        // One comment with one reply is seeded, then the server is stopped before the replies
        // screen loads.
        String comment = comment(AppSession.signIn(WANG), "孩子退烧后又反复怎么办？");
        AppSession.api("comments/reply", "_t", AppSession.signIn(MEI), "id", comment, "content", "我家也是这样");
        home = AppSession.logIn(WANG);
        AnswerQuestionActivity details = details();
        StubServer.stop();
        tap(replyRow(QuestionDetailsJobsTest.row(details, 1), 0));
        HomeActivity.mContext = null; // as when the app's process is started again on this screen
        MoreReplyActivity more = AppSession.open(MoreReplyActivity.class);
        HomeActivity.mContext = home;
        AppSession.await("load failed", () -> ShadowToast.showedToast(OFFLINE));
        // After the load fails, the reply box refuses focus, so nothing can be replied to before
        // the comment is known.
        edit(more).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit(more).isFocused());
    }

    @Test
    public void moreRepliesPageListReplySupportAndDelete() throws Exception {
        // The comment gets 25 replies: the first has its own text, then "第2条回复" through "第25条回复".
        String comment = comment(AppSession.signIn(WANG), "孩子退烧后又反复怎么办？");
        String mei = AppSession.signIn(MEI);
        AppSession.api("comments/reply", "_t", mei, "id", comment, "content", "我家也是这样");
        for (int i = 2; i <= 25; i++) {
            AppSession.api("comments/reply", "_t", mei, "id", comment, "content", "第" + i + "条回复");
        }
        home = AppSession.logIn(WANG);
        AnswerQuestionActivity details = details();
        tap(replyRow(QuestionDetailsJobsTest.row(details, 1), 0));
        MoreReplyActivity more = AppSession.open(MoreReplyActivity.class);
        AppSession.await("replies", () -> "全部回复(共25条)".equals(text(more, R.id.toolbar_title)));
        RecyclerView list = list(more);
        AppSession.await("page 1", () -> replies(row(list, 0)) == 10);
        // Pages of ten replies give 10, then 20, then 25 nested rows, each step loaded by
        // scrolling to the end.
        for (int shown : new int[]{20, 25}) {
            list.scrollBy(0, 100000);
            AppSession.await(shown + " replies", () -> replies(row(list, 0)) == shown);
        }

        // A reply to the comment itself raises the count to 26.
        send(more, "补充：已经吃过退烧药", "回复成功");
        assertEquals(26, replies(row(list, 0)));
        row(list, 0).findViewById(R.id.number_support).performClick();
        AppSession.await("comment supported", () -> "1".equals(text(row(list, 0), R.id.comment_reply_number)));
        replyRow(row(list, 0), 0).findViewById(R.id.number_support_r).performClick();
        AppSession.await("reply supported", () -> "1".equals(text(replyRow(row(list, 0), 0), R.id.comment_reply_number)));

        // Tapping the first reply addresses the box to that reply's author. The stored reply
        // records that author as to_user_id, and the count reaches 27.
        tap(replyRow(row(list, 0), 0));
        assertEquals("回复小美:", edit(more).getHint().toString());
        send(more, "谢谢，会注意的", "评论回复成功");
        assertEquals(27, replies(row(list, 0)));
        assertEquals(userIdOf(MEI), lastReply().get("to_user_id").getAsString());

        // A long press offers delete; deleting the comment closes the replies screen and removes
        // the comment from the server.
        row(list, 0).performLongClick();
        deleteInPopup();
        AppSession.await("closed", more::isFinishing);
        assertNull(StubServer.find("comments", comment));
    }

    @Test
    public void onlyTheCommentAuthorTheAskerOrTheAnswererMayReply() throws Exception {
        // The LI comment gets a reply from MEI, and the ZHANG comment gets none; the ZHANG comment
        // is newer, so it is row 0.
        String answererComment = comment(AppSession.signIn(LI), "补充一点：注意补液");
        comment(AppSession.signIn(ZHANG), "物理降温也有帮助");
        AppSession.api("comments/reply", "_t", AppSession.signIn(MEI), "id", answererComment, "content", "好的谢谢");

        // The WANG account is refused both on the ZHANG comment and on the MEI reply nested under
        // the LI comment.
        home = AppSession.logIn(WANG);
        RecyclerView list = list(allComments("全部评论(共2条)"));
        assertEquals(REFUSED, tapAndToast(row(list, 0)));
        assertEquals(REFUSED, tapAndToast(replyRow(row(list, 1), 0)));

        // Clearing "is_login" logs WANG out before MEI logs in.
        SharedPreferencesUtil.setBoolean(home, "is_login", false);
        home = AppSession.logIn(MEI);
        MoreCommentActivity more = allComments("全部评论(共2条)");
        RecyclerView asker = list(more);
        // MEI may reply both to the ZHANG comment and to its own nested reply. The reply sent
        // lands only under the LI comment, with com_id set to that comment and to_user_id set to
        // MEI.
        row(asker, 0).performClick();
        assertEquals("回复 张海:", edit(more).getHint().toString());
        tap(replyRow(row(asker, 1), 0));
        assertEquals("回复小美:", edit(more).getHint().toString());
        send(more, "谢谢医生解答", "评论回复成功");
        assertEquals(2, replies(row(asker, 1)));
        assertEquals(0, replies(row(asker, 0)));
        assertEquals(answererComment, lastReply().get("com_id").getAsString());
        assertEquals(userIdOf(MEI), lastReply().get("to_user_id").getAsString());
    }

    @Test
    public void aCommentNeedsFourCharactersAndKeeps240() throws Exception {
        String own = comment(AppSession.signIn(WANG), "我的唯一一条评论");
        home = AppSession.logIn(WANG);
        MoreCommentActivity more = allComments("全部评论(共1条)");
        RecyclerView list = list(more);
        // The account's only comment is deleted first, so the list is empty before a new comment
        // is posted.
        row(list, 0).performLongClick();
        deleteInPopup();
        AppSession.await("deleted", () -> rows(list) == 0);
        assertNull(StubServer.find("comments", own));

        // Three characters are refused with the length toast.
        edit(more).setText("好好好");
        more.findViewById(R.id.answer_reply_btn).performClick();
        assertEquals("评论字数必须介于3~240之间", ShadowToast.getTextOfLatestToast());
        // Five characters are appended per pass until there are at least 250, which takes exactly
        // 50 passes. The comment is accepted, and the row shows only its first 240 characters.
        StringBuilder longText = new StringBuilder();
        while (longText.length() < 250) {
            longText.append("注意多喝水");
        }
        send(more, longText.toString(), "评论成功");
        AppSession.await("listed", () -> rows(list) == 1);
        assertEquals(longText.substring(0, 240), text(row(list, 0), R.id.comment_reply_content));
    }

    // ---------------------------------------------------------------- steps

    /** Another user's comment on the free question, straight to the server; returns its id. */
    private String comment(String token, String content) throws Exception {
        // Goes straight to the server, so no screen is involved; returns the id from the response.
        return AppSession.api("comments/create", "_t", token, "qst_id", question, "content", content).get("id").getAsString();
    }

    /** Ten comments by 小美 and one by 王医生, who then opens all comments. */
    private MoreCommentActivity elevenComments() throws Exception {
        String mei = AppSession.signIn(MEI);
        // All ten are created before the WANG comment, so the WANG comment is the newest.
        for (int i = 1; i <= 10; i++) {
            comment(mei, "小美的第" + i + "条评论");
        }
        comment(AppSession.signIn(WANG), "王医生的评论");
        home = AppSession.logIn(WANG);
        return allComments("全部评论(共11条)");
    }

    private AnswerQuestionActivity details() {
        // The question id is passed as "ques_id"; the wait ends once the question text has loaded.
        Intent intent = new Intent(home, AnswerQuestionActivity.class).putExtra("ques_id", question);
        AnswerQuestionActivity details = Robolectric.buildActivity(AnswerQuestionActivity.class, intent).setup().get();
        AppSession.await("question shown", () -> !text(details, R.id.ques_content).isEmpty());
        return details;
    }

    /** From the details screen, the "全部评论(共N条)" line opens all comments. */
    private MoreCommentActivity allComments(String more) {
        AnswerQuestionActivity details = details();
        // The line's label is checked before it is tapped, so a wrong count fails here rather than
        // on the next screen.
        assertEquals(more, QuestionDetailsJobsTest.moreComments(details).getText().toString());
        QuestionDetailsJobsTest.moreComments(details).performClick();
        MoreCommentActivity comments = AppSession.open(MoreCommentActivity.class);
        // Returns only once at least one comment row has loaded.
        AppSession.await("comments", () -> rows(list(comments)) > 0);
        return comments;
    }

    private static void send(Activity screen, String content, String toast) {
        edit(screen).setText(content);
        screen.findViewById(R.id.answer_reply_btn).performClick();
        // The wait ends when this exact toast has been shown at any point, not only when it is the
        // latest.
        AppSession.await(toast, () -> ShadowToast.showedToast(toast));
    }

    private static String tapAndToast(View row) {
        // Resetting first makes the result reflect only what this tap showed.
        ShadowToast.reset();
        tap(row);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap, and the messages it posts handled. */
    private static void tap(View view) {
        view.performClick();
        // Idling runs the handlers that the click posted, such as a toast or a hint change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteInPopup() {
        // The delete option lives in the popup that the long press opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.delete_comment).performClick();
        AppSession.await("删除成功", () -> ShadowToast.showedToast("删除成功"));
    }

    private static EditText edit(Activity screen) {
        return (EditText) screen.findViewById(R.id.answer_reply_edt);
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.swipe_target);
    }

    /** Comment rows shown (the list's last row is the load-more footer). */
    private static int rows(RecyclerView list) {
        // Subtracts the load-more footer; before the adapter is set there are no rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    private static View row(RecyclerView list, int position) {
        return QuestionDetailsJobsTest.row(list, position);
    }

    private static int replies(View commentRow) {
        // Counts the rows of the comment's nested reply list.
        return ((RecyclerView) commentRow.findViewById(R.id.comment_rv)).getAdapter().getItemCount();
    }

    private static View replyRow(View commentRow, int position) {
        return row((RecyclerView) commentRow.findViewById(R.id.comment_rv), position);
    }

    private static String userIdOf(String tel) {
        // Users are looked up by ids 1000 to 1099; if no user has the phone number, the test fails
        // with that number.
        for (int id = 1000; id < 1100; id++) {
            JsonObject user = StubServer.find("users", String.valueOf(id));
            if (user != null && tel.equals(user.get("tel").getAsString())) {
                return String.valueOf(id);
            }
        }
        throw new AssertionError(tel);
    }

    /** The newest reply the server stored. */
    private static JsonObject lastReply() {
        // Scans ids 1000 to 1299 and keeps the last one found, so the reply with the highest id
        // wins; returns null if none is stored.
        JsonObject last = null;
        for (int id = 1000; id < 1300; id++) {
            last = StubServer.find("replies", String.valueOf(id)) != null ? StubServer.find("replies", String.valueOf(id)) : last;
        }
        return last;
    }
}

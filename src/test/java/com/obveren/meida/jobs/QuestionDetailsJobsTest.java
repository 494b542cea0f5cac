/*
 * Drives the question details screen (AnswerQuestionActivity) under Robolectric against
 * StubServer, which start() brings up before each test and stop() shuts down after it. Each test
 * logs in through AppSession and opens a seeded question, either by tapping its row in a home list
 * or through details(). It then checks answer display, pictures, posting and liking a comment,
 * playing, buying a paid answer with coins, the support/unlike/favourite boxes, and which accounts
 * may play and comment. Results are confirmed on fresh screens or read straight from the server
 * with AppSession.api and StubServer.find, using the token and user id that the login stored in
 * the "login_state" preferences.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.manager.AppPayDialog;
import com.obveren.meida.manager.AskCoinDialog;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.gallery.ImagePagerActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.utils.PlayerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24-J26 the question details screen: question, answer, pictures, comment; listening; support, unlike, favourite. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsJobsTest {

    /**
     * Seeded question texts that id() maps to server ids. The labels asserted below show FREE
     * playing without payment, while PAID costs a stranger 100 coins.
     */
    static final String FREE = "孩子发烧38.5度，什么时候需要去医院？";
    static final String PAID = "跑步后膝盖外侧疼，还能继续跑吗？";
    /**
     * Set by each test's login. details(), token() and userId() all read it, so every test assigns
     * it before calling them.
     */
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        StubServer.start();
        // The served answer audio: one second long, ready after a second of buffering.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 1000));
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void detailsOfAnsweredAndUnansweredQuestionsWithACommentLiked() {
        home = AppSession.logIn("13800000001");
        // Opens the free question by tapping its row in the first home list, as a user would,
        // instead of going through details().
        titled(home, R.id.swipe_target, FREE).performClick();
        AnswerQuestionActivity details = shown(AppSession.open(AnswerQuestionActivity.class));
        assertEquals("李静", text(details, R.id.answer_name));
        assertEquals("儿科副主任医师", text(details, R.id.answer_short_desc));
        assertEquals("免费收听", text(details, R.id.answer_listen_tv));
        assertEquals("50'", text(details, R.id.answer_voice_tv));
        ((EditText) details.findViewById(R.id.answer_reply_edt)).setText("谢谢李医生的解答");
        // The comment's new row shows up only after the server replies, so the wait below watches
        // the footer count rather than the row itself.
        details.findViewById(R.id.answer_reply_btn).performClick();
        AppSession.await("comment listed", () -> "全部评论(共1条)".equals(moreComments(details).getText().toString()));
        // Position 1 of answer_rv holds the new comment, as the check on its content confirms.
        View comment = row(details, 1);
        assertEquals("谢谢李医生的解答", text(comment, R.id.comment_reply_content));
        assertTrue(ShadowToast.showedToast("评论成功"));
        // Likes the comment. The wait expects its count to go from empty to "1", and the box must
        // then be ticked.
        comment.findViewById(R.id.number_support).performClick();
        AppSession.await("comment liked", () -> "1".equals(text(comment, R.id.comment_reply_number)));
        assertTrue(((CheckBox) comment.findViewById(R.id.comment_reply_check)).isChecked());
        // A newly built screen also reads 1, so the like was stored by the server and not only
        // drawn on the old row.
        assertEquals("1", text(row(details(FREE), 1), R.id.comment_reply_number));

        // The second home tab holds asking_recycler, where the unanswered question is listed.
        home.tabLayout.getChildAt(1).performClick();
        titled(home, R.id.asking_recycler, "长期熬夜心跳快，会不会是心脏病？").performClick();
        AnswerQuestionActivity unanswered = shown(AppSession.open(AnswerQuestionActivity.class));
        // With no answer, both the answer block and the comment box are hidden.
        assertEquals(View.GONE, unanswered.findViewById(R.id.answer_layout).getVisibility());
        assertEquals(View.GONE, unanswered.findViewById(R.id.answer_reply_ll).getVisibility());
        RecyclerView pictures = (RecyclerView) unanswered.findViewById(R.id.ques_images);
        // Waits until both question pictures are bound before tapping one.
        AppSession.await("pictures", () -> pictures.getChildCount() == 2);
        // Tapping the second picture opens the pager at that picture, so its indicator reads
        // position 2 of 2.
        pictures.getChildAt(1).performClick();
        ImagePagerActivity pager = AppSession.open(ImagePagerActivity.class);
        assertEquals("2/2", text(pager, R.id.indicator));
    }

    @Test
    public void listenFreeOrBuyWithCoinsOrByWeChat() throws Exception {
        // Logs in with a different account from the comment test.
        home = AppSession.logIn("13700000001");
        AnswerQuestionActivity free = details(FREE);
        free.findViewById(R.id.answer_voice).performClick();
        assertTrue(((View) free.findViewById(R.id.answer_voice_iv)).getBackground() instanceof AnimationDrawable);
        // Polls the server's question record until num_of_listen is 1, so a single free play is
        // reported exactly once.
        AppSession.await("listen counted", () -> AppSession.api("question/getques", "_t", token(), "id", id(FREE))
                .getAsJsonObject("question").get("num_of_listen").getAsInt() == 1);

        AnswerQuestionActivity paid = details(PAID);
        assertEquals("100哒币收听", text(paid, R.id.answer_listen_tv));
        // On the first tap the coin prompt appears. Its positive button must start
        // CurrencyActivity, which the next line checks.
        tapToListen(paid, AskCoinDialog.class).findViewById(R.id.ask_coin_positive).performClick();
        assertEquals(CurrencyActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        // On the second tap the prompt's negative button is used instead, which starts some
        // activity for a payment request. The wait detects that start.
        tapToListen(paid, AskCoinDialog.class).findViewById(R.id.ask_coin_negative).performClick();
        AppSession.await("pay request", () -> shadowOf(paid).peekNextStartedActivity() != null);
        // Ui.payLeftUnpaid returns the order behind that request, and its type must be "listen".
        JsonObject order = Ui.payLeftUnpaid();
        assertEquals("listen", order.get("type").getAsString());

        AppSession.api("user/usercoin", "_t", token());
        // Reads the balance from the server record so the purchase can be checked as an exact
        // deduction. For example, 500 coins must become 400.
        int coins = StubServer.find("users", userId()).get("coin").getAsInt();
        // This third tap is expected to show AppPayDialog rather than the coin prompt. Its title
        // states the 100-coin price.
        Dialog pay = tapToListen(paid, AppPayDialog.class);
        assertEquals("收听需支付100哒币", ((TextView) pay.findViewById(R.id.app_pay_title_message)).getText().toString());
        // In this dialog the negative button is the one that pays. Afterwards the label changes to
        // "点击收听", the balance drops by 100 and the comment box appears.
        pay.findViewById(R.id.app_pay_negative).performClick();
        AppSession.await("bought", () -> "点击收听".equals(text(paid, R.id.answer_listen_tv)));
        assertEquals(coins - 100, StubServer.find("users", userId()).get("coin").getAsInt());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.answer_reply_ll).getVisibility());
        // Buying also starts playback right away, shown by the animated voice icon.
        assertTrue(((View) paid.findViewById(R.id.answer_voice_iv)).getBackground() instanceof AnimationDrawable);
        // A newly built screen counts the buyer as one listener.
        assertEquals("1人听过", text(details(PAID), R.id.answer_listen_num));
    }

    @Test
    public void theAnswerBuffersWithoutHoldingTheScreenAndThenPlays() {
        home = AppSession.logIn("13700000001");
        AnswerQuestionActivity free = details(FREE);
        // Reads Robolectric's uptime around the tap. The click must return in under one second
        // even though preparing takes one second, so preparing must not hold the main thread.
        long before = SystemClock.uptimeMillis();
        free.findViewById(R.id.answer_voice).performClick();
        assertTrue(SystemClock.uptimeMillis() - before < 1000);
        assertTrue(((View) free.findViewById(R.id.answer_voice_iv)).getBackground() instanceof AnimationDrawable);
        // PlayerUtils keeps the player that this screen uses, so the test can check its state
        // directly.
        MediaPlayer player = PlayerUtils.getInstance(free).mediaPlayer;
        // Advancing one second covers the preparation delay, so playback has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.isPlaying());
        // Another second covers the one-second track, so playback has ended and the icon is no
        // longer animated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((View) free.findViewById(R.id.answer_voice_iv)).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void supportUnlikeAndFavourite() {
        home = AppSession.logIn("13800000001");
        AnswerQuestionActivity details = details(FREE);
        // All three boxes are tapped at once. The wait is on the favourite label because it is the
        // last one tapped.
        details.findViewById(R.id.ques_support).performClick();
        details.findViewById(R.id.ques_unlike).performClick();
        details.findViewById(R.id.ques_fav).performClick();
        AppSession.await("stored", () -> "1人想听".equals(text(details, R.id.ques_fav)));

        // A newly built screen shows all three as checked with count 1, so the server stored each
        // one.
        AnswerQuestionActivity again = details(FREE);
        assertBox(again, R.id.ques_support, true, "点赞 1");
        assertBox(again, R.id.ques_unlike, true, "点踩 1");
        assertBox(again, R.id.ques_fav, true, "1人想听");
        // Tapping support a second time takes it back: its count goes from 1 to 0, and yet another
        // new screen shows it unchecked.
        again.findViewById(R.id.ques_support).performClick();
        AppSession.await("support taken back", () -> "点赞 0".equals(text(again, R.id.ques_support)));
        assertBox(details(FREE), R.id.ques_support, false, "点赞 0");
    }

    @Test
    public void onlyFreeBoughtOrOwnAnswersPlayAndTakeComments() {
        // An account that has neither bought the paid answer nor appears in the loop below.
        home = AppSession.logIn("13800000002");
        AnswerQuestionActivity stranger = details(PAID);
        assertEquals(View.GONE, stranger.findViewById(R.id.answer_reply_ll).getVisibility());
        // For this account a tap brings up the coin prompt and does not play.
        tapToListen(stranger, AskCoinDialog.class);

        // Two accounts for which the paid answer must play at once, with the comment box shown and
        // no new dialog.
        for (String own : new String[]{"13900000001", "13800000003"}) {
            // Marks the previous session as logged out in preferences before switching accounts.
            SharedPreferencesUtil.setBoolean(home, "is_login", false);
            home = AppSession.logIn(own);
            AnswerQuestionActivity details = details(PAID);
            assertEquals("点击收听", text(details, R.id.answer_listen_tv));
            assertEquals(View.VISIBLE, details.findViewById(R.id.answer_reply_ll).getVisibility());
            // Comparing the latest dialog before and after the tap shows that no dialog opened.
            Dialog before = ShadowDialog.getLatestDialog();
            details.findViewById(R.id.answer_voice).performClick();
            assertTrue(((View) details.findViewById(R.id.answer_voice_iv)).getBackground() instanceof AnimationDrawable);
            assertEquals(before, ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the answer loads and plays to its end
        }
    }

    // ---------------------------------------------------------------- steps

    /** The details screen as the lists open it (extra "ques_id"), once the question has loaded. */
    private AnswerQuestionActivity details(String content) {
        Intent intent = new Intent(home, AnswerQuestionActivity.class).putExtra("ques_id", id(content));
        // setup() takes the activity through create, start and resume, then shown() waits until
        // the question has loaded.
        return shown(Robolectric.buildActivity(AnswerQuestionActivity.class, intent).setup().get());
    }

    private static AnswerQuestionActivity shown(AnswerQuestionActivity details) {
        // A non-empty ques_content counts as loaded. Callers depend on this before they read any
        // other view.
        AppSession.await("question shown", () -> !text(details, R.id.ques_content).isEmpty());
        return details;
    }

    private static Dialog tapToListen(AnswerQuestionActivity details, Class<? extends Dialog> kind) {
        // Remembering the latest dialog lets the wait tell a new dialog from one left by an
        // earlier tap. The new dialog must also be of the requested class, so an AskCoinDialog
        // never satisfies a wait for AppPayDialog.
        Dialog before = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.answer_voice).performClick();
        AppSession.await(kind.getSimpleName(), () -> ShadowDialog.getLatestDialog() != before
                && kind.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    private static void assertBox(Activity screen, int id, boolean checked, String text) {
        // Checks both the box's checked state and its label text, which includes the count.
        assertEquals(checked, ((CheckBox) screen.findViewById(id)).isChecked());
        assertEquals(text, text(screen, id));
    }

    /** A seeded question's id, found by its text. */
    static String id(String content) {
        // Scans ids 1000 to 1099 in the server's questions and skips ids with no record. If no
        // content matches, the test fails with the text as the message.
        for (int id = 1000; id < 1100; id++) {
            JsonObject question = StubServer.find("questions", String.valueOf(id));
            if (question != null && content.equals(question.get("content").getAsString())) {
                return String.valueOf(id);
            }
        }
        throw new AssertionError(content);
    }


    /** The row of a question list showing this question, once the list has it. */
    private static View titled(Activity screen, int id, String title) {
        // The list must exist, have an adapter and hold more than two items before the scan
        // starts.
        AppSession.await("list", () -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount() > 2);
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        // Each position goes through row(), which scrolls it into view, because only visible
        // positions have bound views. Rows without list_title are passed over.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            if (row.findViewById(R.id.list_title) != null && title.equals(text(row, R.id.list_title))) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    /** The "全部评论" line under the comments of the details screen. */
    static TextView moreComments(AnswerQuestionActivity details) {
        RecyclerView list = (RecyclerView) details.findViewById(R.id.answer_rv);
        // The footer is the adapter's last item, so the count must include it.
        return (TextView) row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.more_comment_tv);
    }

    static View row(RecyclerView list, int position) {
        // Scrolling makes the list bind the position, and the wait covers the layout pass before
        // the holder can be found.
        list.scrollToPosition(position);
        AppSession.await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity screen, int position) {
        return row((RecyclerView) screen.findViewById(R.id.answer_rv), position);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String token() {
        // Returns an empty string when no token has been stored yet.
        return home.getSharedPreferences("login_state", 0).getString("token", "");
    }

    private String userId() {
        return home.getSharedPreferences("login_state", 0).getString("userid", "");
    }
}

/*
 * Drives the ask tab of the logged-in home screen against the stub backend under Robolectric,
 * while other users act straight over HTTP to create questions first. Each test starts the server,
 * clears the recorded photo paths and registers Photos as the media provider, so the photo picker
 * sees only the PNGs that test writes. Afterwards the pay result is set back to -2 and the server
 * is stopped. The step helpers need home, which askTab or logIn sets first, and results are
 * checked both on screen and in the stub server's stored records.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.manager.AppPayDialog;
import com.obveren.meida.manager.AskCoinDialog;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.ui.activity.photos.PhotosGalleryActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.wxapi.WXPayEntryActivity;
import com.prironor.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18-J21 the 提问 tab: the unanswered list, asking paid with coins or by WeChat, the photos of a question. */
@RunWith(RobolectricTestRunner.class)
public class AskingJobsTest {

    /**
     * Set by askTab or logIn; ask, openPicker, token and coins read it, so they only work after
     * one of those.
     */
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        StubServer.start();
        Photos.paths.clear();
        // Registered under the authority "media", the one MediaStore URIs use, so the picker's
        // image query reaches Photos.
        Robolectric.buildContentProvider(Photos.class).create("media");
    }

    @After
    public void stop() throws Exception {
        // Put back so a test that set 0 does not leave paid results for the next one.
        payErrCode(-2);
        StubServer.stop();
    }

    @Test
    public void unansweredListPagesRefreshesAndOpensAQuestion() throws Exception {
        // Five other users ask two questions each, so the newest question is 问题5B.
        for (int i = 1; i <= 5; i++) {
            askAs("1370000000" + i, "问题" + i + "A", "问题" + i + "B");
        }
        RecyclerView list = askTab("13800000001");
        assertEquals(10, rows(list));
        // Position 0 is the header holding the question input, so the newest question sits at
        // position 1.
        assertEquals("问题5B", title(list, 1));
        // Scrolling far past the end reaches the last item and brings in page 2, after which the
        // list holds 12 rows.
        list.scrollBy(0, 100000);
        AppSession.await("page 2", () -> rows(list) == 12);
        list.scrollBy(0, 100000);
        // With 12 rows, positions 1 to 12 are questions and 13 is the footer, which shows the
        // no-more text after the second scroll.
        assertEquals("没有更多了", ((TextView) ((ViewGroup) row(list, 13)).getChildAt(0)).getText().toString());

        askAs("13700000006", "新问题");
        ((EditText) row(list, 0).findViewById(R.id.et_ask_content)).setText("还没写完");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.asking_refresh_layout);
        // The refresh listener is private, so it is read by reflection and called as a pull-down
        // would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppSession.await("refreshed list", () -> !refresh.isRefreshing());
        // The question asked before refreshing is now first, and the half-typed text in the header
        // input has been cleared.
        assertEquals("新问题", title(list, 1));
        assertEquals("", ((EditText) home.findViewById(R.id.et_ask_content)).getText().toString());

        // With 新问题 at position 1, position 2 is 问题5B, and the opened screen's ques_id must name
        // that question in the stub.
        row(list, 2).performClick();
        String id = AppSession.open(AnswerQuestionActivity.class).getIntent().getStringExtra("ques_id");
        assertEquals("问题5B", StubServer.find("questions", id).get("content").getAsString());
    }

    @Test
    public void askPaidWithCoinsUploadsThreePhotosAndOpensTheQuestion() throws Exception {
        askTab("13700000019");
        // Takes the new-user coin bonus with the stored token, leaving enough to pay 500.
        AppSession.api("user/usercoin", "_t", token());
        photos("a.png", "b.png", "c.png");
        PhotoPickerActivity picker = openPicker();
        // Cell 0 of the picker grid is not a photo, so the three stored photos sit at cells 1 to
        // 3.
        pick(picker, 1, 2, 3);
        picker.findViewById(R.id.picker_commit).performClick();
        returnResult(picker);
        ((EditText) home.findViewById(R.id.et_ask_content)).setText("膝盖疼还能跑步吗？");
        home.findViewById(R.id.number_ten).performClick();
        // Tapping the box toggles it; the stored question ends up with is_anonymous 0.
        home.findViewById(R.id.chk_anonymous).performClick();
        int coins = coins();

        Dialog pay = ask(AppPayDialog.class);
        assertEquals("悬赏提问需支付500哒币", text(pay, R.id.app_pay_title_message));
        // In this dialog the negative button is the one that pays with coins, as the 500 taken
        // below shows.
        pay.findViewById(R.id.app_pay_negative).performClick();
        AppSession.await("question opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        JsonObject question = StubServer.find("questions",
                AppSession.open(AnswerQuestionActivity.class).getIntent().getStringExtra("ques_id"));
        assertEquals("膝盖疼还能跑步吗？", question.get("content").getAsString());
        // 500 coins are stored as a reward of 5, and the three picked photos as three images.
        assertEquals("5", question.get("num_of_reward").getAsString());
        assertEquals(0, question.get("is_anonymous").getAsInt());
        assertEquals(3, question.getAsJsonArray("images").size());
        assertEquals(coins - 500, coins());
        assertEquals("", ((EditText) home.findViewById(R.id.et_ask_content)).getText().toString());
    }

    @Test
    public void askShortOfCoinsRechargesOrPaysByWeChatUnpaid() throws Exception {
        // With too few coins for the default reward, asking brings up the short-of-coins dialog,
        // whose positive button opens the recharge screen.
        askTab("13800000001");
        ((EditText) home.findViewById(R.id.et_ask_content)).setText("心慌要做什么检查？");
        ask(AskCoinDialog.class).findViewById(R.id.ask_coin_positive).performClick();
        assertEquals(CurrencyActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Its negative button sends a WeChat pay request instead, which under the default result
        // -2 is left unpaid and ends in a cancel toast.
        ask(AskCoinDialog.class).findViewById(R.id.ask_coin_negative).performClick();
        AppSession.await("pay request", () -> shadowOf(home).peekNextStartedActivity() != null);
        JsonObject order = Ui.payLeftUnpaid();
        assertEquals("question", order.get("type").getAsString());
        // The pay request's app id is kept in preferences.
        assertEquals("wx3f1d0c9b8a7e6d5c", SharedPreferencesUtil.getString(home, "AppId", ""));
        assertTrue(ShadowToast.showedToast("取消支付"));
    }

    @Test
    public void weChatPaidOpensTheNewQuestion() throws Exception {
        // Makes the pay result 0 so the payment succeeds.
        payErrCode(0);
        askTab("13800000001");
        ((EditText) home.findViewById(R.id.et_ask_content)).setText("熬夜心跳快怎么办？");
        ask(AskCoinDialog.class).findViewById(R.id.ask_coin_negative).performClick();
        AppSession.await("pay request", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Opening the pay result screen delivers the result, after which the app opens the new
        // question.
        AppSession.open(WXPayEntryActivity.class);
        AppSession.await("question opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        String id = AppSession.open(AnswerQuestionActivity.class).getIntent().getStringExtra("ques_id");
        assertEquals(Ui.lastOrder().get("target").getAsString(), id);
        assertEquals(0, StubServer.find("orders", Ui.lastOrder().get("id").getAsString()).get("status").getAsInt());
    }

    @Test
    public void questionTextIsRequiredAndCappedAt240() throws Exception {
        askTab("13800000001");
        home.findViewById(R.id.btn_asking).performClick();
        AppSession.await("refusal", () -> ShadowToast.showedToast("请输入提问内容"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AskCoinDialog);

        EditText content = (EditText) home.findViewById(R.id.et_ask_content);
        // 250 characters are typed; the field keeps 240, its counter shows 240 and a toast says
        // the limit is reached.
        content.setText(new String(new char[250]).replace('\0', '问'));
        assertEquals(240, content.getText().length());
        assertEquals("240", ((TextView) home.findViewById(R.id.expert_question_length)).getText().toString());
        assertTrue(ShadowToast.showedToast("字数已达上线"));
    }

    @Test
    public void rewardIsTwoFiveOrTenHundredCoinsPaidWithCoinsWhileTheyLastThenByWeChat() throws Exception {
        // The bonus leaves 510 coins: the default reward of 200 and number_ten's 500 both fit, so
        // the coin pay dialog shows, while number_fifty's 1000 exceeds 510 and brings the
        // short-of-coins dialog.
        askTab("13700000020");
        AppSession.api("user/usercoin", "_t", token());
        assertEquals(510, coins());
        ((EditText) home.findViewById(R.id.et_ask_content)).setText("问题");
        assertEquals("悬赏提问需支付200哒币", text(ask(AppPayDialog.class), R.id.app_pay_title_message));
        home.findViewById(R.id.number_ten).performClick();
        Dialog pay = ask(AppPayDialog.class);
        assertEquals("悬赏提问需支付500哒币", text(pay, R.id.app_pay_title_message));
        // The positive button closes without paying; the balance stays 510 to the end.
        pay.findViewById(R.id.app_pay_positive).performClick();
        home.findViewById(R.id.number_fifty).performClick();
        Dialog shortOfCoins = ask(AskCoinDialog.class);
        assertEquals("悬赏提问需支付1000哒币", text(shortOfCoins, R.id.ask_coin_title_message));
        assertEquals("哒币不足请充值", text(shortOfCoins, R.id.ask_coin_title));

        // The short-of-coins dialog's negative button goes to WeChat pay for the question, leaving
        // coins untouched.
        shortOfCoins.findViewById(R.id.ask_coin_negative).performClick();
        AppSession.await("pay request", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("question", Ui.lastOrder().get("type").getAsString());
        assertEquals(510, coins());
    }

    @Test
    public void pickerKeepsToTheLimitAndTheGalleryDeletes() throws Exception {
        askTab("13800000001");
        photos("a.png", "b.png", "c.png", "d.png");
        PhotoPickerActivity picker = openPicker();
        // Four stored photos but a limit of three: the fourth pick is refused with a toast, and
        // the commit button counts 3 of 3.
        pick(picker, 1, 2, 3, 4);
        assertTrue(ShadowToast.showedToast("最多只能选择3张图片"));
        assertEquals("完成(3/3)", text(picker, R.id.picker_commit));
        picker.findViewById(R.id.picker_commit).performClick();
        returnResult(picker);

        GridView grid = (GridView) home.findViewById(R.id.gridview);
        assertEquals(3, grid.getCount());
        // Tapping the third photo opens the gallery at 3 of 3; deleting it and confirming leaves 2
        // of 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        PhotosGalleryActivity gallery = AppSession.open(PhotosGalleryActivity.class);
        assertEquals("3/3", text(gallery, R.id.indicator));
        gallery.findViewById(R.id.gallery_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertEquals("2/2", text(gallery, R.id.indicator));
        gallery.findViewById(R.id.gallery_ok).performClick();
        returnResult(gallery);

        // Three cells again, the two kept photos plus the add cell that openPicker taps, and the
        // picker now offers one free slot.
        assertEquals(3, grid.getCount());
        assertEquals("完成(0/1)", text(openPicker(), R.id.picker_commit));
    }

    @Test
    public void listReplyAfterTheScreenTurnedIsDropped() {
        home = AppSession.logIn("13800000001");
        // The action given opens the ask tab and waits for its list view before handing back the
        // home screen.
        Ui.turnWhileRepliesWait(() -> {
            home.tabLayout.getChildAt(1).performClick();
            AppSession.await("ask tab", () -> home.findViewById(R.id.asking_recycler) != null);
            return home;
        });
    }

    // ---------------------------------------------------------------- steps

    /** Logs in and taps the 提问 tab; returns its list once page 1 has arrived. */
    private RecyclerView askTab(String tel) {
        home = AppSession.logIn(tel);
        home.tabLayout.getChildAt(1).performClick();
        AppSession.await("unanswered list", () -> home.findViewById(R.id.asking_refresh_layout) != null
                && !((SwipeRefreshLayout) home.findViewById(R.id.asking_refresh_layout)).isRefreshing());
        // getNextStartedActivity removes each recorded start, so this empties the queue and later
        // peeks see only activities started after the tab opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        return (RecyclerView) home.findViewById(R.id.asking_recycler);
    }

    /** Taps 提问 and waits for the pay dialog of the given kind. */
    private Dialog ask(Class<? extends Dialog> kind) {
        // Remembering the last dialog makes the wait require a newly shown one, not an older
        // dialog of the same kind.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.btn_asking).performClick();
        AppSession.await(kind.getSimpleName(), () -> ShadowDialog.getLatestDialog() != before
                && kind.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the add cell of the photo grid and opens the picker on the photos on the storage. */
    private PhotoPickerActivity openPicker() {
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        // The add cell is the last one, so its position is count - 1, passed with id 0.
        grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
        return AppSession.open(PhotoPickerActivity.class);
    }

    private static void pick(PhotoPickerActivity picker, int... cells) {
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        for (int cell : cells) {
            // The cell index serves as both position and id.
            grid.performItemClick(grid.getChildAt(cell), cell, cell);
        }
    }

    /** Hands a finished screen's result back to the home screen, as Android does. */
    private void returnResult(Activity screen) {
        // The screen must have finished itself; its result code and intent are then delivered to
        // home's onActivityResult, with the screen's starting intent letting Robolectric find the
        // request home made.
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // A condition that holds at once still idles the main looper one time, running what the
        // result posted.
        AppSession.await("result", () -> true);
    }

    /** Another user signs in, takes the new-user bonus and asks with it. */
    private static void askAs(String tel, String... contents) throws Exception {
        String token = AppSession.signIn(tel);
        AppSession.api("user/usercoin", "_t", token);
        for (String content : contents) {
            // num_of_reward 2 is the stored form of a 200-coin reward, as 500 coins are stored as
            // 5, so two questions fit within the 510-coin bonus.
            AppSession.api("question/coincreate", "_t", token, "content", content, "num_of_reward", 2);
        }
    }

    /** PNGs put on the device's storage (DCIM) and into MediaStore. */
    private static void photos(String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each photo is a 16×16 PNG written to DCIM, and its absolute path is recorded for
                // Photos to return.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Photos.paths.add(file.getAbsolutePath());
        }
    }

    /** MediaStore's images as the picker queries them: the DATA column of each photo the test stored. */
    public static class Photos extends ContentProvider {
        /**
         * Static so the test helpers and the provider instance Robolectric creates share one list;
         * start() clears it before each test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                rows.addRow(new Object[]{path});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- reading

    private static int rows(RecyclerView list) {
        // Subtracts the header with the question input and the footer; for example, 12 adapter
        // items give 10 rows.
        return list.getAdapter().getItemCount() - 2;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the holder, which is awaited because layout
        // runs on the main looper.
        list.scrollToPosition(position);
        AppSession.await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.list_title)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String token() {
        // The token the app stored at login, or "" if there is none.
        return home.getSharedPreferences("login_state", 0).getString("token", "");
    }

    private int coins() {
        // Reads the live balance from the stub's user record for the logged-in user id.
        return StubServer.find("users", home.getSharedPreferences("login_state", 0).getString("userid", ""))
                .get("coin").getAsInt();
    }


    /** The WeChat pay stand-in's answer: -2 unpaid (as shipped), 0 paid. */
    private static void payErrCode(int code) throws Exception {
        // The field is static, so the instance argument to setInt is null; the class is looked up
        // by name at run time.
        Field f = Class.forName("com.tencent.mm.sdk.openapi.WXApiImpl").getDeclaredField("payErrCode");
        f.setAccessible(true);
        f.setInt(null, code);
    }
}

/*
 * Drives the Me tab's coin screen and earnings screen end to end against a stub server that is
 * started before and stopped after each test. Each test logs in through AppSession, reaches a
 * screen with fromMeTab, then waits on screen text, server records or toasts with AppSession.await
 * before asserting. The coin tests cover claiming the bonus from its dialog, both when the list
 * loaded and when it failed, and leaving a recharge unpaid. The earnings test seeds purchases,
 * pages the list to its end, binds WeChat and then signs in with it again.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.manager.BonusDialog;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.LoginActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.ui.activity.me.EarningsActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 my coins (CurrencyActivity) and J23 my earnings (EarningsActivity), both opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyEarningsJobsTest {

    @Before
    public void start() throws Exception {
        StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void coinsBonusIsClaimedAndARechargeLeftUnpaidIsReported() throws Exception {
        HomeActivity home = AppSession.logIn("13700000022");
        CurrencyActivity coins = fromMeTab(home, R.id.linear_my_currency, CurrencyActivity.class);
        RecyclerView products = (RecyclerView) coins.findViewById(R.id.recycler_currency_view);
        // The balance view is empty until the server answers, so the wait must come before parsing
        // it.
        AppSession.await("balance", () -> !text(coins, R.id.currency_residual_tv).isEmpty());
        int balance = Integer.parseInt(text(coins, R.id.currency_residual_tv));
        // Row 1 of the product list has to show the 600 coin product.
        assertEquals("600", ((TextView) row(products, 1).findViewById(R.id.currency_tv)).getText().toString());

        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof BonusDialog && bonus.isShowing());
        // The dialog appears without any tap and offers 500 coins.
        assertEquals("500", text(bonus, R.id.bonus_message));
        bonus.findViewById(R.id.bonus_positive).performClick();
        // The claim passes only when the shown balance grows by exactly the bonus, for example 0
        // before the claim gives "500" after it.
        AppSession.await("bonus claimed", () -> text(coins, R.id.currency_residual_tv).equals(String.valueOf(balance + 500)));
        // The server's user record must agree with the screen, so the claim was really stored.
        assertEquals(balance + 500, user(home).get("coin").getAsInt());
        // The flag records that the bonus has been handled.
        assertTrue(SharedPreferencesUtil.getBoolean(coins, "currency_is_show", false));

        // Tapping a product starts payment, and the test waits for the started activity before
        // reading the order.
        row(products, 2).performClick();
        AppSession.await("pay request", () -> shadowOf(coins).peekNextStartedActivity() != null);
        // The order that was created but never paid is returned here, and its fields show what was
        // bought.
        JsonObject order = Ui.payLeftUnpaid();
        assertEquals("coin", order.get("type").getAsString());
        assertEquals("2", order.get("target").getAsString());
        assertEquals("wx3f1d0c9b8a7e6d5c", SharedPreferencesUtil.getString(coins, "AppId", ""));
    }

    @Test
    public void bonusClaimedAfterTheCoinListFailedToLoad() throws Exception {
        HomeActivity home = AppSession.logIn("13700000023");
        // With the server down while the screen opens, the coin list request fails and the failure
        // toast is shown.
        StubServer.stop();
        fromMeTab(home, R.id.linear_my_currency, CurrencyActivity.class);
        AppSession.await("list failed", () -> ShadowToast.showedToast("网络连接失败，请检查网络"));
        StubServer.start();
        // A new token from the restarted server is written where the app reads its session, so the
        // claim request can succeed.
        String token = AppSession.signIn("13700000023");
        home.getSharedPreferences("login_state", 0).edit().putString("token", token).commit();
        ShadowDialog.getLatestDialog().findViewById(R.id.bonus_positive).performClick();
        AppSession.await("bonus claimed", () -> ShadowToast.showedToast("领取成功"));
        // Waits about one second, so that the balance request sent after the claim has time to be
        // answered before the server is checked directly.
        long balanceAnswered = System.currentTimeMillis() + 1000;
        AppSession.await("balance answered", () -> System.currentTimeMillis() > balanceAnswered);
        assertEquals("500", AppSession.api("user/coin", "_t", token).get("coin").getAsString());
    }

    @Test
    public void earningsPageToTheLastAndBindWeChatForLaterSignIns() throws Exception {
        // Users 13700000011 to 13700000014 each take the bonus and then buy every paid answered
        // question. This makes the purchases that the earnings list pages through.
        for (int i = 1; i <= 4; i++) {
            String token = AppSession.signIn("1370000001" + i);
            AppSession.api("user/usercoin", "_t", token);
            for (String question : paidAnsweredQuestions()) {
                AppSession.api("question/coinbuy", "_t", token, "qst_id", question);
            }
        }
        HomeActivity home = AppSession.logIn("13900000001");
        EarningsActivity earnings = fromMeTab(home, R.id.linear_me_earnings, EarningsActivity.class);
        RecyclerView list = (RecyclerView) earnings.findViewById(R.id.earnings_recyclerView);
        // The first page is expected to fill the adapter with 12 items.
        AppSession.await("page 1", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("6.00", text(earnings, R.id.earning_total));
        assertEquals("当天收益0.5元", ((TextView) row(list, 1).findViewById(R.id.earning_item_money)).getText().toString());
        // Scrolling far past the end triggers loading of the next page, which brings the count to
        // 14 and ends with the footer.
        list.scrollBy(0, 100000);
        AppSession.await("page 2", () -> list.getAdapter().getItemCount() == 14);
        assertEquals("没有更多了", footer(list));
        assertEquals(14, list.getAdapter().getItemCount());

        // A login broadcast with a code, sent from outside the app, must leave the account
        // unbound.
        Ui.broadcastFromAnotherApp(new Intent("com.obveren.WXLOGIN_INTENT").putExtra("flag", 3).putExtra("code", "outsider.1"));
        assertEquals(0, user(home).get("is_bind_weixin").getAsInt());
        View bind = row(list, 0).findViewById(R.id.earning_is_bing_weixi);
        bind.performClick();
        AppSession.await("WeChat sign-in", () -> shadowOf(earnings).peekNextStartedActivity() != null);
        AppSession.open(WXEntryActivity.class);
        AppSession.await("bound", () -> ShadowToast.showedToast("绑定成功"));
        assertEquals(1, user(home).get("is_bind_weixin").getAsInt());
        // The bound state also has to reach the cached user details.
        assertTrue(SharedPreferencesUtil.getString(home, "user_details", "").contains("\"is_bind_weixin\":1"));
        // Once the account is bound, the bind button on the first row is hidden.
        assertEquals(View.GONE, bind.getVisibility());

        // Clearing the login flag sends the next login through the login screen, and its button
        // starts WeChat sign-in.
        SharedPreferencesUtil.setBoolean(home, "is_login", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        AppSession.await("WeChat sign-in again", () -> shadowOf(login).peekNextStartedActivity() != null);
        AppSession.open(WXEntryActivity.class);
        AppSession.await("WeChat login", () -> SharedPreferencesUtil.getBoolean(home, "is_login", false));
        // The sign-in must resolve to the same account that was bound above.
        assertEquals(user(home).get("id").getAsString(), LoginJobsTest.account(home));
    }

    /** Taps the Me tab, then one of its rows, and opens the screen it starts. */
    private static <T extends Activity> T fromMeTab(HomeActivity home, int rowId, Class<T> screen) {
        home.tabLayout.getChildAt(3).performClick();
        AppSession.await("me tab", () -> home.findViewById(rowId) != null);
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        home.findViewById(rowId).performClick();
        return AppSession.open(screen);
    }

    /** Seed questions with an answer that is not free to hear. */
    private static String[] paidAnsweredQuestions() {
        StringBuilder ids = new StringBuilder();
        for (int id = 1000; id < 1100; id++) {
            JsonObject q = StubServer.find("questions", String.valueOf(id));
            if (q != null && q.has("answer_id") && q.get("is_free").getAsInt() == 0) {
                ids.append(id).append(' ');
            }
        }
        return ids.toString().trim().split(" ");
    }

    /**
     * Scrolls the position into view and waits until a view holder is bound for it, because the
     * holder is null while the row is off screen.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppSession.await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The load-more footer's text. */
    private static String footer(RecyclerView list) {
        View end = ((ViewGroup) row(list, list.getAdapter().getItemCount() - 1)).getChildAt(0);
        return end instanceof TextView ? ((TextView) end).getText().toString() : "";
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Finds the logged-in user's server record by the user id stored in login_state.
     */
    private static JsonObject user(HomeActivity home) {
        return StubServer.find("users", home.getSharedPreferences("login_state", 0).getString("userid", ""));
    }

}

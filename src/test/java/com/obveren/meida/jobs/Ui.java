package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.wxapi.WXPayEntryActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import meidaserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user of the listen, ranking and search screens sees and taps. */
final class Ui {

    private Ui() {
    }

    /** The shown TextView under root with exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: the view itself or the nearest one taking the tap (a row of a list included). */
    static void click(View root, String text) {
        AppSession.await("\"" + text + "\" shown", () -> find(root, text) != null);
        View view = find(root, text);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The texts of the given view in each row a list shows. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The row of a list (RecyclerView or ListView) that shows this text. */
    static View row(ViewGroup list, String text) {
        View view = find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Binds a row to the item of another row, as the list does when it recycles the row for that item; the row. */
    static View rebind(RecyclerView list, View row, View as) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        list.getAdapter().bindViewHolder(holder, list.getChildAdapterPosition(as));
        return holder.itemView;
    }

    /** The view of a ViewPager's page (FragmentPagerAdapter's fragment at that position), once shown. */
    static View page(FragmentManager fragments, int pager, int position) {
        String tag = "android:switcher:" + pager + ":" + position;
        AppSession.await(tag, () -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
        return fragments.findFragmentByTag(tag).getView();
    }

    /** Opens the first menu of the DropDownMenu under root and picks a category, then (unless null) its right-hand entry. */
    static void pick(View root, String left, String right) {
        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(0).performClick();
        click(root.findViewById(R.id.drop_left_list), left);
        if (right != null) {
            click(root.findViewById(R.id.drop_right_list), right);
        }
    }

    /** The user pulls the list down to refresh it. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The titles the DropDownMenu under root shows over its list. */
    static List<String> menuTitles(View root) {
        return rows(((ViewGroup) root.findViewById(R.id.dropDownMenu)).getChildAt(0));
    }

    private static List<String> rows(View row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Opens a screen while the server holds back its replies (a slow network) and turns it (recreate), so its views
     * are gone; then lets every reply reach the app.
     */
    static void turnWhileRepliesWait(Supplier<Activity> open) {
        Activity screen;
        synchronized (StubServer.class) {
            screen = open.get();
            screen.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isDestroyed());
        AppSession.await("replies", () -> Thread.getAllStackTraces().values().stream().noneMatch(frames -> Arrays.stream(frames)
                .anyMatch(frame -> frame.getClassName().startsWith(HttpCommonUtils.class.getName() + "$"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String token(Context context) {
        return context.getSharedPreferences("login_state", 0).getString("token", "");
    }

    /** Stores n newer copies of the question found by this text (answered: status 1), texts ending 1..n. */
    static void addCopies(Context context, String text, int status, int n) throws IOException {
        String id = AppSession.api("search/search", "_t", token(context), "q", text, "status", status)
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject question = StubServer.find("questions", id);
        for (int i = 1; i <= n; i++) {
            question.addProperty("id", id + "0" + i);
            question.addProperty("content", text + i);
            StubServer.put("questions", id + "0" + i, question);
        }
    }

    /** WeChat's answer (unpaid, from the pay stand-in) reaches WXPayEntryActivity; the order once the server has it unpaid. */
    static JsonObject payLeftUnpaid() {
        AppSession.open(WXPayEntryActivity.class);
        AppSession.await("pay/notify", () -> lastOrder() != null && lastOrder().get("status").getAsInt() == 9);
        return lastOrder();
    }

    /** The newest order the server stored (ids are handed out in order). */
    static JsonObject lastOrder() {
        JsonObject last = null;
        for (int id = 1000; id < 1300; id++) {
            JsonObject order = StubServer.find("orders", String.valueOf(id));
            last = order != null ? order : last;
        }
        return last;
    }

    /** What another installed app can do: send the broadcast (without this app's permission); then 2 s for replies. */
    static void broadcastFromAnotherApp(Intent intent) {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        try {
            RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0).sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        long end = System.currentTimeMillis() + 2000;
        AppSession.await("2 s", () -> System.currentTimeMillis() > end);
    }
}

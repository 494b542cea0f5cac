/*
 * Drives the certification flow on Robolectric against a stub server: the profile form, then the
 * photo step, then the review schedule. Each test starts StubServer, logs a user in and opens the
 * Me tab, and after each step checks the review record the server stored. Helpers type into
 * fields, answer the photo picker, press the toolbar's back button and read the review back by
 * user id. The fields home and id are set in start(), and review() depends on id, so start() must
 * run before any helper is used.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.me.AddCertificateActivity;
import com.obveren.meida.ui.activity.me.AddMeidaActivity;
import com.obveren.meida.ui.activity.me.AddScheduleActivity;
import com.obveren.meida.ui.activity.me.UserProtocolActivity;
import com.obveren.meida.ui.activity.photos.PhotosGalleryActivity;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.widget.wheelview.WheelView;
import com.prironor.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import meidaserver.StubServer;

import static com.obveren.meida.jobs.MeJobsTest.next;
import static com.obveren.meida.jobs.MeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33 certification: the form (AddMeidaActivity), photos (AddCertificateActivity), schedule (AddScheduleActivity). */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    private HomeActivity home;
    private String id;

    @Before
    public void start() throws Exception {
        StubServer.start();
        home = MeJobsTest.meTab(AppSession.logIn("13900000001"));
        // The id is read from the preferences that logIn filled; review() looks the stored review
        // up by this id.
        id = home.getSharedPreferences("login_state", 0).getString("userid", "");
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    /**
     * Stores a review straight through the API with the logged-in token, so a test can begin with
     * a review already on the server; the photo-step test expects its status to read "0" until
     * photos are sent.
     */
    private void createReview() throws Exception {
        AppSession.api("reviewed/create", "_t", home.getSharedPreferences("login_state", 0).getString("token", ""),
                "realname", "小美", "tel", "13900000001", "carded", "110101199001011234", "address", "上海 上海",
                "company", "瑞金医院");
    }

    /**
     * Sets the text directly, with no key events, so only what the form reads from the field on
     * submit is exercised.
     */
    private static void type(Activity screen, int field, String value) {
        ((TextView) screen.findViewById(field)).setText(value);
    }

    /** Taps the add cell and answers the picker as PhotoPickerActivity does, with the chosen files' paths. */
    private static Intent pick(AddCertificateActivity photos, String... paths) {
        // The add cell is the adapter's last item, so position count - 1 is clicked; with no
        // photos that is position 0.
        GridView grid = (GridView) photos.findViewById(R.id.add_certificate_photos);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers the chosen paths under "picker_result" as a successful result.
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(paths))));
        // Runs the work the result posted to the main looper, so callers can assert on the grid at
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker intent is returned so callers can check "max_num", the number of slots still
        // free: 2 with no photo picked, 1 after one.
        return picker;
    }

    /**
     * The toolbar's navigation button has no id, so every ImageButton child of the toolbar is
     * clicked.
     */
    private static void toolbarBack(Activity screen) {
        ViewGroup toolbar = (ViewGroup) screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private JsonObject review() {
        // Tests read null here as no review stored yet.
        return StubServer.find("reviews", id);
    }

    @Test
    public void certificationGoesFromTheFormThroughTwoPhotosToTheSchedule() throws Exception {
        home.findViewById(R.id.linear_me_add).performClick();
        AddMeidaActivity form = AppSession.open(AddMeidaActivity.class);
        type(form, R.id.add_name, "小美");
        type(form, R.id.add_tel, "13900000001");
        type(form, R.id.add_card, "110101199001011234");
        type(form, R.id.add_wechat, "xiaomei");
        type(form, R.id.add_institution, "北京协和医院");
        // The address picker opens as a popup of wheels; province index 1 is expected to give an
        // address starting with "上海 ".
        form.findViewById(R.id.add_address).performClick();
        View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) cities.findViewById(R.id.city_province)).setCurrentItem(1);
        cities.findViewById(R.id.city_sure).performClick();
        String address = text(form, R.id.add_address);
        assertTrue(address, address.startsWith("上海 "));
        // Submitting the form stores the review before the photo screen opens, with status "0" and
        // the chosen address.
        form.findViewById(R.id.btn_add_material).performClick();

        AddCertificateActivity photos = next(AddCertificateActivity.class);
        assertEquals(address, review().get("address").getAsString());
        assertEquals("0", review().get("status").getAsString());
        photos.findViewById(R.id.certificate_protocol).performClick();
        UserProtocolActivity protocol = AppSession.open(UserProtocolActivity.class);
        assertEquals("用户协议", text(protocol, R.id.toolbar_title));
        // Backing out of the protocol screen only finishes it; the photo screen stays underneath.
        toolbarBack(protocol);
        assertTrue(protocol.isFinishing());

        // The agreement box is ticked first, because the submit button refuses until it is ticked.
        photos.findViewById(R.id.certificate_check).performClick();
        // max_num 2 shows that both slots were free before these two photos were picked.
        assertEquals(2, pick(photos, ProfileJobsTest.picture("/DCIM/card.png").getPath(),
                ProfileJobsTest.picture("/DCIM/licence.png").getPath()).getIntExtra("max_num", 0));
        // Uploading both photos opens the schedule and finishes the photo screen; the review moves
        // to status "1", the institution typed earlier replaces the one in the form's first
        // submit, and images holds a JSON array string with one entry per photo.
        photos.findViewById(R.id.btn_add_certificate).performClick();
        AddScheduleActivity schedule = next(AddScheduleActivity.class);
        assertTrue(photos.isFinishing());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.attestation_ing_lv).getVisibility());
        assertEquals("1", review().get("status").getAsString());
        assertEquals("北京协和医院", review().get("company").getAsString());
        assertEquals(2, JsonParser.parseString(review().get("images").getAsString()).getAsJsonArray().size());

        // The in-progress panel's update button finishes the original form and opens a new one,
        // which fills its fields from the server asynchronously, hence the wait.
        schedule.findViewById(R.id.update_attestaion_ing).performClick();
        assertTrue(form.isFinishing());
        AddMeidaActivity again = AppSession.open(AddMeidaActivity.class);
        AppSession.await("form filled again", () -> text(again, R.id.add_institution).equals("北京协和医院"));
    }

    @Test
    public void formRefusesMissingOrWrongFieldsInOrder() {
        home.findViewById(R.id.linear_me_add).performClick();
        AddMeidaActivity form = AppSession.open(AddMeidaActivity.class);
        Object[] steps = {R.id.add_wechat, "xiaomei", "姓名不能为空!", R.id.add_name, "小美", "电话不能为空!",
                R.id.add_tel, "1390000", "电话号码格式不正确", R.id.add_tel, "13900000001", "身份证号码不能为空!",
                R.id.add_card, "11010119900101", "身份证号码长度不正确!", R.id.add_card, "110101199001011234", "地址不能为空!",
                R.id.add_address, "上海 上海", "工作机构不能为空!"};
        for (int i = 0; i < steps.length; i += 3) {
            type(form, (Integer) steps[i], (String) steps[i + 1]);
            form.findViewById(R.id.btn_add_material).performClick();
            assertEquals(steps[i + 2], ShadowToast.getTextOfLatestToast());
        }
        // Pending work is run before checking that no review was stored and that no screen was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(review());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reviewStatusPicksTheFormOrTheScheduleWithItsPanel() throws Exception {
        // Starts from a stored review, so the form fills itself from the server instead of
        // starting empty.
        createReview();
        home.findViewById(R.id.linear_me_add).performClick();
        AddMeidaActivity form = AppSession.open(AddMeidaActivity.class);
        AppSession.await("form filled", () -> text(form, R.id.add_institution).equals("瑞金医院"));

        // The panel at index status - 1 is the one shown: 1 is in progress, 2 is failed and 3 is
        // succeeded.
        int[] panels = {R.id.attestation_ing_lv, R.id.attestation_failure_lv, R.id.attestation_succeed_lv};
        AddScheduleActivity[] schedules = new AddScheduleActivity[3];
        // For each status the stored review is changed and the form is opened again. The form
        // finishes itself and opens the schedule with the status as "Certificate_status", which
        // shows only that status's panel and hides the other two.
        for (int status = 1; status <= 3; status++) {
            JsonObject review = review();
            review.addProperty("status", String.valueOf(status));
            StubServer.put("reviews", id, review);
            home.findViewById(R.id.linear_me_add).performClick();
            AddMeidaActivity checking = AppSession.open(AddMeidaActivity.class);
            schedules[status - 1] = next(AddScheduleActivity.class);
            assertEquals(String.valueOf(status), schedules[status - 1].getIntent().getStringExtra("Certificate_status"));
            assertTrue(checking.isFinishing());
            for (int panel : panels) {
                assertEquals(panel == panels[status - 1] ? View.VISIBLE : View.GONE,
                        schedules[status - 1].findViewById(panel).getVisibility());
            }
        }

        // The succeeded panel's button returns to HomeActivity with "search" set to 1 and finishes
        // the schedule.
        schedules[2].findViewById(R.id.go_square).performClick();
        Intent square = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), square.getComponent().getClassName());
        assertEquals(1, square.getIntExtra("search", 0));
        assertTrue(schedules[2].isFinishing());
        // The failed panel's button reopens the form with "addmeida_status" 1 and finishes both
        // the schedule and the first form.
        schedules[1].findViewById(R.id.update_attestaion_failure).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddMeidaActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("addmeida_status", 0));
        assertTrue(schedules[1].isFinishing() && form.isFinishing());
    }

    @Test
    public void deletingOneOfTwoPhotosBringsTheAddCellBack() throws Exception {
        // Built directly, with no form before it, because only the grid's behaviour is tested.
        AddCertificateActivity photos = Robolectric.buildActivity(AddCertificateActivity.class).setup().get();
        String card = ProfileJobsTest.picture("/DCIM/card.png").getPath();
        pick(photos, card, ProfileJobsTest.picture("/DCIM/licence.png").getPath());
        GridView grid = (GridView) photos.findViewById(R.id.add_certificate_photos);
        // With two photos the add cell sits at position 2; its photo view is GONE, which is how it
        // is told apart from a photo cell.
        View addCell = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.GONE, addCell.findViewById(R.id.iv_image).getVisibility());

        // Tapping a photo opens the gallery instead of the picker. Result code 2 returns the
        // photos left after one was deleted, so the grid holds one photo plus the add cell, a
        // count of 2.
        grid.performItemClick(null, 1, 0);
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotosGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        shadowOf(photos).receiveResult(gallery, 2, new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(card))));
        assertEquals(2, grid.getAdapter().getCount());
        // The add cell's view is passed back as a recycled view for a photo position, so the
        // adapter must make the photo view visible again when it reuses a view.
        View reused = grid.getAdapter().getView(1, addCell, grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void photoStepRefusesThenARetrySendsOnlyItsOwnPhotos() throws Exception {
        createReview();
        AddCertificateActivity photos = Robolectric.buildActivity(AddCertificateActivity.class).setup().get();
        // The three refusals come in order: the agreement is not ticked, no photo is picked, then
        // only one photo is picked.
        photos.findViewById(R.id.btn_add_certificate).performClick();
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.certificate_check).performClick();
        photos.findViewById(R.id.btn_add_certificate).performClick();
        assertEquals("请选择上传的照片", ShadowToast.getTextOfLatestToast());
        pick(photos, ProfileJobsTest.picture("/DCIM/card.png").getPath());
        photos.findViewById(R.id.btn_add_certificate).performClick();
        assertEquals("请您上传两张照片", ShadowToast.getTextOfLatestToast());

        // Only the path is built here; nothing has been written there yet.
        String later = FileUtils.sdCardPath + "/DCIM/later.png";
        // max_num 1 because one of the two slots is already taken.
        assertEquals(1, pick(photos, later).getIntExtra("max_num", 0));
        photos.findViewById(R.id.btn_add_certificate).performClick();
        // The upload is refused because the second file is missing, and the review keeps status
        // "0".
        AppSession.await("second upload refused", () -> "请选择上传的图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", review().get("status").getAsString());

        // Once ProfileJobsTest.picture has been called for the same path, the retry succeeds. The
        // images array holds exactly two entries: the photos of this screen.
        ProfileJobsTest.picture("/DCIM/later.png");
        photos.findViewById(R.id.btn_add_certificate).performClick();
        AppSession.await("photos sent", () -> review().get("status").getAsString().equals("1"));
        assertEquals(2, JsonParser.parseString(review().get("images").getAsString()).getAsJsonArray().size());
    }
}

/*
 * Tests UserSettingActivity, reached from the Me tab's settings row of a seeded account;
 * openSettings stores that account's user id in the field id for later StubServer lookups. One
 * test saves an edited name, introduction and price and reads them back from the server record and
 * the user_details preference; another refuses an empty name. The avatar test registers
 * MediaScanner under the media store authority so a camera output URI maps to a file. It writes
 * real PNG files with ImageIO, feeds the camera, gallery and crop results back through
 * receiveResult, and waits for the stored avatar URL to change to a 250-pixel-wide image.
 */
package com.obveren.meida.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obveren.meida.AppSession;
import com.obveren.meida.R;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.me.UserSettingActivity;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import meidaserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 edit profile and avatar (UserSettingActivity), opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Set by openSettings, which every test here calls before reading it.
     */
    private String id;

    @Before
    public void start() throws Exception {
        StubServer.start();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private UserSettingActivity openSettings() {
        HomeActivity home = MeJobsTest.meTab(AppSession.logIn("13800000001"));
        id = home.getSharedPreferences("login_state", 0).getString("userid", "");
        home.findViewById(R.id.me_setting_tv).performClick();
        return AppSession.open(UserSettingActivity.class);
    }

    /** A real picture file on the device's storage, as a camera or the gallery leaves it. */
    static File picture(String path) throws IOException {
        // The path is appended to FileUtils.sdCardPath, so it must start with a separator, as
        // "/DCIM/Camera/album.png" does.
        return picture(new File(FileUtils.sdCardPath + path));
    }

    private static File picture(File file) throws IOException {
        // Creates missing parent folders, then writes a blank 640×480 PNG; cropAndUpload later
        // checks that width.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The system media provider's "scan_file", which the framework calls for a camera's file output (targetSdk 23). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Maps each URI handed out by call to the file named in arg, so the test can write a
         * picture where the camera's output URI points.
         */
        private final Map<Uri, File> files = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Ids count up from the map's size: the first call gets id 1, the second id 2. The URI
            // is returned under EXTRA_STREAM in the result bundle.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() + 1);
            files.put(uri, new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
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

    @Test
    public void editedProfileIsSavedWithThePriceInTheUnitShown() {
        UserSettingActivity settings = openSettings();
        EditText name = (EditText) settings.findViewById(R.id.user_setting_name);
        EditText price = (EditText) settings.findViewById(R.id.me_wanted_number);
        assertEquals("王立明", name.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_money_linear).getVisibility());
        // The saved price is shown as "15.0".
        assertEquals("15.0", price.getText().toString());

        name.setText("王立明主任");
        ((EditText) settings.findViewById(R.id.user_setting_introduction)).setText("心血管内科");
        price.setText("20");
        settings.findViewById(R.id.user_setting_ok).performClick();
        AppSession.await("saved", settings::isFinishing);

        JsonObject user = StubServer.find("users", id);
        assertEquals("王立明主任", user.get("name").getAsString());
        assertEquals("心血管内科", user.get("short_desc").getAsString());
        // The 20 typed into the price field is stored on the server as "2000".
        assertEquals("2000", user.get("num_of_verified").getAsString());
        assertTrue(SharedPreferencesUtil.getString(settings, "user_details", "").contains("王立明主任"));
        // Whatever dialog was shown last must be closed once the save has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyNameIsRefused() {
        UserSettingActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.user_setting_name)).setText("");
        settings.findViewById(R.id.user_setting_ok).performClick();
        assertEquals("请填写需要修改的姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void avatarFromCameraAndFromAlbumIsCroppedAndUploaded() throws Exception {
        // Registered before the settings screen opens, so the camera request can obtain its output
        // URI from it.
        MediaScanner scanner = Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        UserSettingActivity settings = openSettings();
        // The avatar's "m" URL before any change, used to detect the first upload.
        String before = StubServer.find("users", id).getAsJsonObject("avatar").get("m").getAsString();

        settings.findViewById(R.id.user_setting_photos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's EXTRA_OUTPUT URI was handed out by MediaScanner, so its file is looked up
        // there and a real picture is written to it.
        picture(scanner.files.get((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // A camera that writes to EXTRA_OUTPUT returns no data, so the result intent is null.
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        String fromCamera = cropAndUpload(settings, before);

        settings.findViewById(R.id.user_setting_photos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The gallery reply carries the picked file's URI as its data.
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("/DCIM/Camera/album.png"))));
        // The camera's avatar is passed as before, so only a second, new upload ends the wait.
        cropAndUpload(settings, fromCamera);
    }

    /** Answers the crop as the system cropper does (250×250 of the picture in "data"); returns the new avatar. */
    private String cropAndUpload(UserSettingActivity settings, String before) throws Exception {
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request's data must point to the original picture, which is why its width is
        // still 640.
        Bitmap picture = BitmapFactory.decodeFile(crop.getData().getPath());
        assertEquals(640, picture.getWidth());
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, 250, 250, true)));
        SharedPreferences login = settings.getSharedPreferences("login_state", 0);
        // Defaulting to before means a missing key counts as unchanged, so the wait ends only when
        // a different URL is stored.
        AppSession.await("avatar uploaded", () -> !login.getString("useravatar", before).equals(before));
        String avatar = login.getString("useravatar", "");
        // The stored URL must equal the server's "m" URL, and the image it serves must be 250
        // pixels wide, the size of the cropped bitmap.
        assertEquals(StubServer.find("users", id).getAsJsonObject("avatar").get("m").getAsString(), avatar);
        assertEquals(250, ImageIO.read(new URL(avatar)).getWidth());
        return avatar;
    }
}

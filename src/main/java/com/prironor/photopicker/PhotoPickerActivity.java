/*
 * Shows the device's images in a grid and returns the chosen absolute paths to the caller.
 * onCreate reads the intent extras, loads every image path once into images, and sets PhotoAdapter
 * on the grid. Taps go to openCamera or selectImage, and both change the shared selected list.
 * complete() returns selected with RESULT_OK: in single mode right after one tap, in multi mode
 * from the commit button or after a camera photo. The back button returns RESULT_CANCELED. With
 * showCamera, grid position 0 is the camera cell, so each image sits one position after its index
 * in images.
 */
package com.prironor.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择: lists the device's images, lets the user pick up to "max_num" of them ("select_mode"
 * 1 = several, 0 = one) and returns their absolute paths under "picker_result". With
 * "is_show_camera" the first cell takes a new photo instead.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    private static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    private static final String EXTRA_SELECT_MODE = "select_mode";
    private static final String EXTRA_SELECT_COUNT = "max_num";
    private static final String KEY_RESULT = "picker_result";
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 1;

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    /**
     * Paths in query order, newest first; filled once in onCreate and read by the adapter.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Chosen paths in tap order; this list is exactly what is returned.
     */
    private ArrayList<String> selected = new ArrayList<>();
    /**
     * The file the camera app writes to, kept so that onActivityResult can add it or delete it.
     */
    private File cameraFile;
    private TextView commitTv;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        // Defaults: no camera cell, single mode and at most 9 images.
        maxNum = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);

        commitTv = (TextView) findViewById(R.id.picker_commit);
        GridView gridView = (GridView) findViewById(R.id.picker_grid);
        findViewById(R.id.picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        // Single mode completes on the first tap, so the commit button is hidden.
        if (selectMode != MODE_MULTI) {
            commitTv.setVisibility(View.GONE);
        }
        // The query runs synchronously on the main thread before the adapter exists, so the grid
        // opens already filled.
        loadImages();
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    // Shift back by one when the camera takes position 0: with the camera shown,
                    // position 3 is images.get(2).
                    selectImage(images.get(showCamera ? position - 1 : position));
                }
            }
        });
        refreshCommit();
    }

    /**
     * 查询手机里的图片, newest first.
     */
    private void loadImages() {
        // Reads only the file path column, sorted by DATE_ADDED from newest to oldest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty, so the grid shows only the camera cell, if there is
        // one.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file no longer exists are skipped.
            if (path != null && new File(path).exists()) {
                images.add(path);
            }
        }
        cursor.close();
    }

    private void selectImage(String path) {
        // Single mode returns the tapped path at once, as a one-item list.
        if (selectMode != MODE_MULTI) {
            selected.add(path);
            complete();
            return;
        }
        // Tapping a chosen image again deselects it.
        if (selected.contains(path)) {
            selected.remove(path);
        } else {
            // The limit blocks only additions: with 9 of 9 chosen, a tap on a new image shows a
            // toast and changes nothing.
            if (selected.size() >= maxNum) {
                Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        refreshCommit();
    }

    private void refreshCommit() {
        // Shows the count against the limit, for example 完成(2/9) after two picks.
        commitTv.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    /**
     * 拍照: the photo is written to DCIM/Camera and returned together with the images already
     * chosen.
     */
    private void openCamera() {
        // The photo will join selected, so the limit is checked first: with maxNum 9 and 9 chosen,
        // the camera does not open.
        if (selected.size() >= maxNum) {
            Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can handle the capture intent, so nothing is launched.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The photo goes to the public DCIM/Camera folder, which is created if it is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // Named after the current time in milliseconds, so each shot gets a new name.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // The file must exist as well as the result being OK, since the camera app is what
            // writes it.
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                // let the gallery see the new photo
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                // In single mode selected is still empty here, so the photo is returned alone; in
                // multi mode it joins the earlier picks, and the check in openCamera keeps the
                // total within maxNum.
                selected.add(cameraFile.getAbsolutePath());
                complete();
            } else if (cameraFile != null) {
                // After a cancelled or failed capture, any file left behind is removed.
                cameraFile.delete();
            }
        }
    }

    private void complete() {
        Intent data = new Intent();
        // The paths are absolute file-system paths, in the order they were chosen.
        data.putStringArrayListExtra(KEY_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera at position 0.
            return showCamera ? images.size() + 1 : images.size();
        }

        @Override
        public Object getItem(int position) {
            if (showCamera) {
                // The camera cell has no path, so getItem returns null for it.
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so a recycled camera cell is never handed to an image position and
            // an image cell never to the camera.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_picker_camera, parent, false);
                }
                return convertView;
            }
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_picker_image, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.picker_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.picker_check);
            String path = (String) getItem(position);
            ImageLoader.getInstance().displayImage("file://" + path, image);
            check.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
            // The check state is set from selected on every bind, so a recycled cell never keeps
            // another image's tick.
            check.setChecked(selected.contains(path));
            return convertView;
        }
    }
}

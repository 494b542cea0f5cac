/*
 * Lets the signed-in user edit their name, short description, brief text, an amount shown only for
 * verified users, and the avatar. On create it fills the form from getUserDetails. The OK button
 * checks that a name is entered, sends the edits with a PUT to user/useredit, stores the returned
 * user as JSON under user_details and closes the screen. A tap on the avatar offers camera or
 * album; either path goes through onActivityResult into a square crop. The cropped bitmap is
 * shown, written as a PNG to picPath plus tempName, then read back from that file and uploaded to
 * user/uploadimage.
 */
package com.obveren.meida.ui.activity.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.ImageAvatarBean;
import com.obveren.meida.entity.params.UserEditParams;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.widget.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户资料设置
 * 1.头像
 * 2.姓名
 * 3.简介
 * 4.头像图片保存路径：SD卡/Meida/pic/
 */

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These eight fields are filled by the generated binder during ButterKnife.bind in onCreate,
     * so they are package-private rather than private.
     */
    @Bind(R.id.user_setting_photos)
    CircleImageView userSettingPhotos;
    @Bind(R.id.user_setting_name)
    EditText userSettingName;
    @Bind(R.id.user_setting_introduction)
    EditText userSettingIntroduction;
    @Bind(R.id.user_setting_introduce)
    EditText userSettingIntroduce;
    @Bind(R.id.user_setting_ok)
    Button userSettingOk;
    @Bind(R.id.setting_money_linear)
    LinearLayout settingMoneyLinear;
    @Bind(R.id.me_wanted_number)
    EditText meWantedNumber;
    @Bind(R.id.money_linear_tv)
    TextView moneyLinearTv;


    /**
     * 编辑后的资料字段
     */
    private String userName;
    private String userIntroduction;
    private String userIntroduce;
    private String wantedNumber;
    /**
     * Directory under FileUtils.sdCardPath (see takePicture) where the avatar is kept; it is
     * joined with tempName for every capture, save and upload step.
     */
    private String picPath = "/Meida/pic/";
    /**
     * Default file name; takePicture replaces it with the user id, so an album pick made before
     * any camera use still saves and uploads under this default name.
     */
    private String tempName = "10010.png";//用户ID.png 头像名称
    /*拍照、相册、切割标识符*/
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_SELECT_ALBUM = 1;
    private static final int REQUEST_CUTTING = 2;

    @Override
    protected int setLayoutId() {
        return R.layout.user_setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("编辑资料");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        initEvent();
        // setUserMessage runs after bind and initEvent, so the form is filled once the views
        // exist.
        setUserMessage();
    }


    private void initEvent() {
        userSettingPhotos.setOnClickListener(this);
        userSettingOk.setOnClickListener(this);
    }

    /**
     * 预先加载当前用户信息
     */
    private void setUserMessage() {
        // With no stored user details only a toast appears, and every field stays empty.
        UserBean user = getUserDetails();
        if (user == null) {
            showToast("没有用户资料");
        } else {
            userSettingName.setText(user.getName());
            userSettingIntroduction.setText(user.getShort_desc());
            // A null or empty short description shows a hint in the empty field instead.
            if (user.getShort_desc() == null || user.getShort_desc().equals("")) {
                userSettingIntroduction.setHint("写个介绍呗,让更多人了解你!");
            }
            userSettingIntroduce.setText(user.getBrief());
            ImageBean avatar = user.getAvatar();
            if (avatar != null) {
                // The avatar loads from avatar.getS() of the stored user; without an avatar a
                // placeholder icon is shown.
                ImageLoader.getInstance().displayImage(avatar.getS(), userSettingPhotos);
            } else {
                userSettingPhotos.setImageResource(R.mipmap.icon_no_avater);
            }
            // Only users whose is_verified equals 1 see the amount row; for other values it keeps
            // its layout visibility.
            if (user.getIs_verified() == 1) {
                settingMoneyLinear.setVisibility(View.VISIBLE);
                moneyLinearTv.setVisibility(View.VISIBLE);
            }
            // num_of_verified is kept in hundredths: for example "1250" becomes 1250 / 100 = 12.5
            // and shows as "12.5". A null, empty or "0" value leaves the field blank.
            if (getUserDetails().getNum_of_verified() != null && !getUserDetails().getNum_of_verified().equals("") && !getUserDetails().getNum_of_verified().equals("0")) {
                meWantedNumber.setText("" + Float.valueOf(getUserDetails().getNum_of_verified()) / 100);
            }
        }
    }

    /**
     * 发布前验证数据
     */
    private void whetherIsEmpty() {
        // Only the amount is trimmed; the name and text fields are taken as typed.
        userName = userSettingName.getText().toString();
        userIntroduction = userSettingIntroduction.getText().toString();
        userIntroduce = userSettingIntroduce.getText().toString();
        wantedNumber = meWantedNumber.getText().toString().trim();
        // Only the name is required; an empty description, brief or amount is sent as it is.
        if (userName.equals("") || userName == null) {
            showToast("请填写需要修改的姓名");
        } else {
            sendUploadData();
        }
    }

    /**
     * 上传编辑资料
     */
    private void sendUploadData() {
        DialogManager.showLoading(this);
        UserEditParams params = new UserEditParams();
        params.set_t(getToken());
        params.setName(userName);
        params.setShort_desc(userIntroduction);
        params.setBrief(userIntroduce);
        if (getUserDetails().getIs_verified() == 1) {
            // Verified users send the amount back in hundredths, so "12.5" becomes round(1250.0) =
            // 1250, and an empty field is sent as an empty string. Every other user sends "0".
            params.setNum_of_verified(wantedNumber.equals("") ? wantedNumber : String.valueOf(Math.round(Float.valueOf(wantedNumber) * 100)));
        } else {
            params.setNum_of_verified("0");
        }
        // On success the reply is parsed into a user, and a non-null result overwrites the stored
        // user_details JSON with the server's copy before the screen closes.
        HttpCommonUtils.httpPut(this, "user/useredit", params, "修改信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("修改成功");
                QuesDao dao = new QuesDao();
                UserBean user = dao.getUserInfoAfterUploadAvatar((String) obj);
                if (user != null) {
                    SharedPreferencesUtil.setString(UserSettingActivity.this, "user_details", new Gson().toJson(user));
                }
                finishCurrentActivity();
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // On failure the dialog closes and the form stays open with its input, so the user
                // can press OK again.
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_setting_photos:
                alertAvatarDialog();
                break;
            case R.id.user_setting_ok:
                whetherIsEmpty();
                break;

        }
    }

    /**
     * 弹出头像拍照、相册Dialog
     */
    private void alertAvatarDialog() {

        // Touches outside do not close the dialog; each of the three options dismisses it, with
        // camera and album first starting their request.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view_Alert = LayoutInflater.from(this).inflate(R.layout.store_picture_choose_alert, null);
        builder.setView(view_Alert);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tvCamera = (TextView) view_Alert.findViewById(R.id.tv_camera);
        TextView tvAlbum = (TextView) view_Alert.findViewById(R.id.tv_album);
        TextView tvCancel = (TextView) view_Alert.findViewById(R.id.tv_cancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
                dialog.dismiss();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAlbum();
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 拍照（调用系统相机）
     */
    private void takePicture() {
        FileUtils.creatDirection(picPath);
        // getUserDetails must be non-null here. Tying the name to the user id keeps capture, crop, save
        // and upload on one file.
        tempName = getUserDetails().getId() + ".png";
        FileUtils.getFile(picPath + tempName);
        LoggerUtils.e("tempName:" + tempName);
        /*拍照file和name生成完整路径file*/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to that file. That is why the result
        // handler checks resultCode and rebuilds the URI from picPath and tempName rather than
        // reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.sdCardPath + picPath, tempName)));
        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /**
     * 选择相册图片
     */
    private void selectFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Picks from external image storage; the chosen image's URI comes back as data.getData()
        // under request code 1.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SELECT_ALBUM);
    }

    /**
     * 回调函数，进行裁剪
     *
     * @param requestCode 0拍照/1相册/2裁剪
     * @param resultCode  结果码
     * @param data        相册或裁剪返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The crop is started from the captured file, unless the capture was cancelled.
            case REQUEST_TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(FileUtils.getFile(picPath + tempName)));
                }
                break;
            case REQUEST_SELECT_ALBUM:
                // Without returned data there is nothing to crop.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case REQUEST_CUTTING:
                // The crop result carries the bitmap in its extras.
                if (data != null) {
                    setPic2View(data);
                }
                break;
        }
    }

    /**
     * 将相机或选择图片裁剪为正方形图片
     *
     * @param uri 裁剪uri，作用选择图片显示
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // return-data true asks for the cropped 250 by 250 bitmap inside the result extras under
        // "data", which setPic2View reads; no output file is given.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * 取出裁剪后的头像，显示、保存并上传
     *
     * @param data Intent
     */
    private void setPic2View(Intent data) {
        if (data != null) {
            // Missing extras leave the old avatar shown, and nothing is saved or uploaded.
            Bundle extras = data.getExtras();
            if (extras != null) {
                // 取得裁剪返回的图片
                Bitmap photo = extras.getParcelable("data");
                userSettingPhotos.setImageBitmap(photo);//头像显示
                // Saving must come before uploading because uploadAvatar reads the bytes back from
                // the same file.
                saveAvatar2File(photo);
                uploadAvatar();
            }
        }
    }

    /**
     * 保存头像 file
     *
     * @param photo 头像图片
     */
    private void saveAvatar2File(Bitmap photo) {
        FileUtils.creatDirection(picPath);
        // Each save overwrites picPath plus tempName, the same file the camera wrote to.
        File imageFile = FileUtils.getFile(picPath + tempName);
        try {
            FileOutputStream fOut = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传编辑后的头像
     */
    private void uploadAvatar() {
        // Sends the token and the saved file's bytes with a PUT to user/uploadimage while a
        // loading dialog shows.
        DialogManager.showLoading(this);
        ImageAvatarBean avatarBean = new ImageAvatarBean();
        avatarBean.set_t(getToken());
        avatarBean.setImage(FileUtils.getByteArrayFromFile(FileUtils.getFile(picPath + tempName).getAbsolutePath()));
        HttpCommonUtils.httpPut(this, "user/uploadimage", avatarBean, "上传头像", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao();
                UserBean user = dao.getUserInfoAfterUploadAvatar((String) obj);
                if (user != null) {
                    // 将当前用户信息存入SharedPreferences
                    SharedPreferencesUtil.setString(UserSettingActivity.this, "user_details", new Gson().toJson(user));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // avatar.getM() is also stored under useravatar in sharedPreferences; commit
                    // writes it synchronously.
                    editor.putString("useravatar", user.getAvatar().getM());
                    editor.commit();
                }

            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // A failed upload logs the message and shows it as a toast; the new bitmap stays
                // shown in the avatar view.
                LoggerUtils.e(failedMessage);
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }
}

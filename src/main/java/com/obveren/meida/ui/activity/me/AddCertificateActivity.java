/*
 * Collects two certificate photos and submits them for practice certification. Photos picked in an
 * external picker come back through onActivityResult and mHandler and are appended to datas, which
 * the grid shows. The gallery viewer can return a trimmed list that replaces datas. Submitting
 * needs the agreement box checked and at least two photos. It then reads each path into bytes and
 * uploads them one at a time in uplodaImage. After the last upload, message 2 on mHandler calls
 * reviewedAdd, which sends the returned ImageBeans and, on success, opens AddScheduleActivity.
 */
package com.obveren.meida.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prironor.photopicker.PhotoPickerActivity;
import com.obveren.meida.R;
import com.obveren.meida.dao.AskDao;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.params.ReviewedAddParams;
import com.obveren.meida.entity.params.UploadImageBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.photos.PhotosGalleryActivity;
import com.obveren.meida.ui.adapter.CertificateGalleryViewAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCertificateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes that let onActivityResult tell a picker result from a gallery-viewer result.
     */
    private static final int PICK_PHOTO = 1;//选择照片回调
    /**
     * Extra key under which the gallery viewer returns the remaining photo paths.
     */
    private static final String PHOTOS = "photos";
    private static final int DELETE_PHOTO = 2;//删除照片的回调

    @Bind(R.id.btn_add_certificate)
    Button btnAddCertificate;//执业认证

    @Bind(R.id.add_certificate_photos)
    GridView addCertificatePhotos;
    @Bind(R.id.certificate_check)
    CheckBox certificateCheck;
    @Bind(R.id.certificate_protocol)
    TextView certificateProtocol;

    private CertificateGalleryViewAdapter adapter;//图片适配器

    /**
     * Local file paths of the chosen photos, in grid order. The gallery result replaces this list,
     * while picker results are appended to it.
     */
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Filled from datas only at submit time, one byte array per path in the same order.
     */
    private List<byte[]> paramsImageByte = new ArrayList<byte[]>();        //已获取上传图片总数组
    /**
     * One server ImageBean per successful upload, in upload order. This is the list reviewedAdd
     * sends.
     */
    private List<ImageBean> paramsImageBean = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_certificate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("医生加入");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        initView();
        initEvent();
    }

    private void initView() {
        adapter = new CertificateGalleryViewAdapter(this);
        addCertificatePhotos.setAdapter(adapter);
    }

    private void initEvent() {
        btnAddCertificate.setOnClickListener(this);
        addCertificatePhotos.setOnItemClickListener(this);
        certificateProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the id switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.certificate_protocol:
                startActivity(new Intent(this,UserProtocolActivity.class));
                break;
            case R.id.btn_add_certificate://执业认证
                uploadImage();
                break;
        }
    }

    /**
     * 执业认证上传图片
     */
    private void uploadImage() {
        if(!certificateCheck.isChecked()){
            showToast("请先同意用户协议");
            return;
        }
        // Cleared so a retry does not resend bytes or images from an earlier attempt.
        paramsImageByte.clear();
        paramsImageBean.clear();
        // Example: with nothing picked this toast shows. With one photo, one byte array is read
        // and the check below rejects it.
        if (datas.size() == 0) {
            showToast("请选择上传的照片");
        } else {
            //把选择的图片转化成二进制数组
            for (int i = 0; i < datas.size(); i++) {
                String imagePath = datas.get(i);
                paramsImageByte.add(FileUtils.getByteArrayFromFile(imagePath));
            }
            if(paramsImageByte.size()<2){
                showToast("请您上传两张照片");
            }else{
                // Starts the upload chain at index 0, and each success moves on to the next index.
                uplodaImage(paramsImageByte, 0);
            }
        }
    }

    /**
     * 点击最后一项添加照片，其余查看照片
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The last grid cell opens the picker unless getAdapterCount reports 3, in which case it
        // opens the viewer like every other cell.
        if (i == adapter.getCount() - 1) {
            if (adapter.getAdapterCount() == 3) {
                imageBrower(i, datas);
            } else {
                chooseAddImages();
            }
        } else {
            imageBrower(i, datas);
        }
    }

    /**
     * 选择图片
     */
    private void chooseAddImages() {
        boolean showCamera = true;//是否显示拍照
        int selectedMode = 1;//多选模式
        // Caps the picker at the photos still missing: with one already chosen, maxNum is 1, and
        // with two it is 0.
        int maxNum = 2 - datas.size();
        Intent intent = new Intent(HomeActivity.mContext,PhotoPickerActivity.class);
        intent.putExtra("is_show_camera",showCamera);
        intent.putExtra("select_mode",selectedMode);
        intent.putExtra("max_num",maxNum);
        startActivityForResult(intent,PICK_PHOTO);
    }

    /**
     * 查看照片
     * @param position
     * @param urls
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this,PhotosGalleryActivity.class);

        intent.putExtra("image_urls",urls);
        intent.putExtra("image_index",position);
        // The viewer's result comes back as DELETE_PHOTO with the remaining paths, which replace
        // datas.
        startActivityForResult(intent,DELETE_PHOTO);
    }


    /**
     * 上传执业认证图片
     *
     * @param images
     */
    private void uplodaImage(final List<byte[]> images, final int index) {
        // Called on each step of the chain, including the final one that only dismisses it.
        DialogManager.showLoading(this);
        // Example with two images: index 0 succeeds and calls index 1, index 1 succeeds and calls
        // index 2, and since 2 >= 2 the chain ends and message 2 triggers reviewedAdd.
        if (index >= images.size()) {//当前已获得图片大于总共需要上传的数据
            DialogManager.dimissDialog();
            LoggerUtils.e("图片上传完毕");
            mHandler.sendEmptyMessage(2);
        } else {
            byte[] imageBytes = images.get(index);
            UploadImageBean uploadImage = new UploadImageBean();
            uploadImage.set_t(getToken());
            uploadImage.setImage(imageBytes);
            HttpCommonUtils.httpPut(HomeActivity.mContext, "reviewed/uploadimage", uploadImage, "上传图片", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    AskDao askDao = new AskDao();
                    ImageBean imageBean = askDao.getUploadImageBean((String) obj);
                    // Added before recursing, so paramsImageBean grows in the same order as
                    // images.
                    paramsImageBean.add(imageBean);
                    uplodaImage(images, index + 1);
                }

                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // A failure stops the chain, and no later images are sent. The next submit
                    // clears both lists and restarts from index 0.
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                }
            });
        }
    }

    /**
     * 提交执业认证图片
     */
    private void reviewedAdd() {
        ReviewedAddParams params = new ReviewedAddParams();
        params.set_t(getToken());
        params.setImages(paramsImageBean);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "reviewed/add", params, "上传图片", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                showToast("上传成功");
                // Success moves the flow on to the schedule screen and closes this one, so back
                // does not return here.
                startActivity(new Intent(AddCertificateActivity.this,AddScheduleActivity.class));
                finishCurrentActivity();
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }

    /**
     * 把图片路径保存在本地adapter
     * @param result
     */
    private void setImages2Local(ArrayList<String> result) {
        // New picks are appended after the existing ones, and reassigning the adapter makes the
        // grid rebuild from the updated list.
        datas.addAll(result);
        adapter.setData(datas);
        addCertificatePhotos.setAdapter(adapter);
    }

    /**
     * 回调获取图片资源
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 carries picker paths to append, and message 2 signals that all uploads
            // finished. Other codes are ignored.
            switch (msg.what){
                case 0:
                    ArrayList<String> result = (ArrayList<String>) msg.obj;
                    setImages2Local(result);
                    break;
                case 2:
                    DialogManager.dimissDialog();
                    reviewedAdd();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK picker results are used, and a cancelled pick leaves datas unchanged.
        if (requestCode == PICK_PHOTO) {
            switch (resultCode) {
                case RESULT_OK:
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");//返回的图片存储待上传列表中
                    Message message = new Message();
                    message.obj = result;
                    message.what = 0;
                    // The paths go through mHandler, so the grid update runs as a later
                    // main-thread message rather than inside onActivityResult.
                    mHandler.sendMessage(message);
                    break;
                default:
                    break;
            }
        }
        if (requestCode == DELETE_PHOTO) {
            // The viewer's list replaces datas outright, so photos removed there drop out of both
            // the grid and the next upload.
            datas = data.getStringArrayListExtra(PHOTOS);
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
        }
    }
}

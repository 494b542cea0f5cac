/*
 * This screen collects the name, ID card number, phone, WeChat, address and institution for a
 * certification request. On creation it binds the views, wires the clicks, reads the
 * "addmeida_status" extra and asks "reviewed/reviewed" for any existing record. The reply goes
 * into listBean and then through mHandler to isHaveCertificate. That method either fills the form
 * or forwards to AddScheduleActivity and closes this screen. The address comes from a
 * CityPopWindow through the SaveData callback. Submitting validates the fields in a fixed order,
 * sends them to "reviewed/create" and then opens AddCertificateActivity.
 */
package com.obveren.meida.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.dao.UserDao;
import com.obveren.meida.entity.params.AddCertificationMessageParams;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.CertificationDataBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.CityPopWindow;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.ValidateUtils;

public class AddMeidaActivity extends BaseActivity implements CityPopWindow.PopCityWindow {


    @Bind(R.id.add_name)
    EditText addName;
    @Bind(R.id.add_card)
    EditText addCard;
    @Bind(R.id.add_tel)
    EditText addTel;
    @Bind(R.id.add_wechat)
    EditText addWechat;
    @Bind(R.id.add_address)
    TextView addAddress;
    @Bind(R.id.add_institution)
    EditText addInstitution;
    @Bind(R.id.btn_add_material)
    Button btnAddMaterial;

    /**
     * Holds the certification record shown on this screen. The server replies in isCertificated
     * and submitCertification replace it.
     */
    private CertificationDataBean.ListBean listBean = new CertificationDataBean().getList();
    private CityPopWindow cityPopWindow;
    /**
     * These are the trimmed field values. messageIsValid fills them and submitCertification copies
     * them into the request.
     */
    private String certificationName, certificationTel, certificationCard, certificationWeiXin, certificationAddress, certificationCompany;
    @Bind(R.id.main)
    LinearLayout main;
    private Intent mIntent;
    private int statusAdd;//从认证进度页返回修改资料时为1
    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_meida;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("医生加入");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        initEvent();
        // This must run before isCertificated. isHaveCertificate reads statusAdd when the reply
        // comes back.
        initVariable();
        isCertificated();
    }

    private void initVariable() {
        mIntent=getIntent();
        if (mIntent!=null){
            // Defaults to 0 when the intent carries no "addmeida_status" extra.
            statusAdd=mIntent.getIntExtra("addmeida_status",0);
        }
    }

    private void isCertificated() {
          //判断是否认证
        UserToken params=new UserToken();
        params.set_t(getToken());
        HttpCommonUtils.httpPut(this, "reviewed/reviewed", params, "获取认证信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                UserDao userDao=new UserDao();
                // The reply string is parsed and its list replaces listBean. The list may be null,
                // and isHaveCertificate checks for that.
                listBean = userDao.getCertification((String) obj).getList();
                // The form is not touched here. Instead a message goes to mHandler, which was
                // created on the main thread, so isHaveCertificate runs on the main thread.
                mHandler.sendEmptyMessage(0);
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

    private void initEvent() {
        // Both listeners are the activity itself, and onClick tells the two apart by view ID.
        btnAddMaterial.setOnClickListener(this);
        addAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls super first so BaseActivity can handle its own clicks before the IDs below are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_address:
                // The popup is built only on the first tap and reused after that. The city
                // listener is attached only when it is built.
                if (cityPopWindow == null) {
                    cityPopWindow = new CityPopWindow(getApplicationContext());
                    cityPopWindow.setOnCityListener(this);
                }
                // Shows the popup at the bottom centre of the main layout.
                cityPopWindow.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_add_material:
                submitCertification();
                break;
        }
    }

    private void submitCertification() {
        // messageIsValid also fills the certification fields read below. If it returns false,
        // nothing is sent.
        if(messageIsValid()) {
            DialogManager.showLoading(this);
            AddCertificationMessageParams params = new AddCertificationMessageParams();
            params.set_t(getToken());
            params.setRealname(certificationName);
            params.setTel(certificationTel);
            params.setCarded(certificationCard);
            params.setWeixin(certificationWeiXin);
            params.setAddress(certificationAddress);
            params.setCompany(certificationCompany);
            HttpCommonUtils.httpPut(this, "reviewed/create", params, "认证信息", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    DialogManager.dimissDialog();
                    UserDao userDao = new UserDao();
                    listBean = userDao.getCertification((String) obj).getList();
                    // This activity is not finished here. AddScheduleActivity later closes it
                    // through ActivityTask.
                    startActivity(new Intent(AddMeidaActivity.this, AddCertificateActivity.class));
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
    }

    // 查询是否认证，判断进度
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0, sent by isCertificated, is handled.
            switch (msg.what) {
                case 0:
                    isHaveCertificate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Status "0" fills the form for editing. Any other status also fills the form when statusAdd
     * is 1. Otherwise the status is passed on and this screen closes. For example, status "2" with
     * statusAdd 0 opens AddScheduleActivity with Certificate_status "2", which shows its failure
     * panel.
     */
    private void isHaveCertificate() {
        if (listBean!=null){
            String status = listBean.getStatus();
            if (status.equals("0")) {
               setUserText();
            }else{
                if (statusAdd==1){  //从认证进度页返回修改资料
                    setUserText();
                }else{
                    Intent intent=new Intent(AddMeidaActivity.this,AddScheduleActivity.class);
                    intent.putExtra("Certificate_status",status);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }

    /**
     * Copies the six values of listBean into the form fields, including the address text.
     */
    private void setUserText() {
        addName.setText(listBean.getRealname());
        addCard.setText(listBean.getCarded());
        addTel.setText(listBean.getTel());
        addWechat.setText(listBean.getWeixin());
        addAddress.setText(listBean.getAddress());
        addInstitution.setText(listBean.getCompany());
    }

    @Override
    public void SaveData(String city) {
        addAddress.setText(city);
    }

    /**
     * Reads and trims every field, then checks them in order. Only the first failing check shows a
     * toast, and the method returns false. WeChat is never checked. For example, a 17-character ID
     * card fails the length check, while one of 18 or more passes. A non-empty phone number that
     * isMobileNO rejects fails before the ID card is checked.
     */
    private boolean messageIsValid() {
        certificationName = addName.getText().toString().trim();
        certificationTel = addTel.getText().toString().trim();
        certificationCard = addCard.getText().toString().trim();
        certificationWeiXin = addWechat.getText().toString().trim();
        certificationAddress = addAddress.getText().toString().trim();
        certificationCompany = addInstitution.getText().toString().trim();
        if (certificationName.equals("")) {
            showToast("姓名不能为空!");
        } else if (certificationTel.equals("")) {
            showToast("电话不能为空!");
        }else if (!ValidateUtils.isMobileNO(certificationTel)){
            showToast("电话号码格式不正确");
        } else if (certificationCard.equals("")) {
            showToast("身份证号码不能为空!");
        } else if (certificationCard.length()<18) {
            showToast("身份证号码长度不正确!");
        } else if (certificationAddress.equals("")) {
            showToast("地址不能为空!");
        } else if (certificationCompany.equals("")) {
            showToast("工作机构不能为空!");
        } else {
            return true;
        }
        return false;
    }


}

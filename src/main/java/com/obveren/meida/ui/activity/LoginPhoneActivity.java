/*
 * Phone-number login screen that also offers WeChat authorization; both paths store the returned
 * token and open HomeActivity. Button taps first check for a stored WeChat app id. Without one,
 * initVersionData fetches it from "home/v" and then resumes the chosen path. Phone login sends the
 * number and an SMS code to "user/logined". The code is requested through "phone/code", and a
 * 60-second countdown locks the resend link after each success. A code delivered by a
 * "com.obveren.WXLOGIN_INTENT" broadcast is passed by MyReceive to wxLogin. The receiver is
 * registered in onCreate; onDestroy unregisters it and cancels the timer.
 */
package com.obveren.meida.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.LoginDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.params.UserLoginBean;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.params.WXLoginBean;
import com.obveren.meida.entity.result.HomeVersionBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.utils.ValidateUtils;
import com.obveren.meida.wxapi.WXEntryActivity;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.et_user_login_phone)
    public EditText etLoginPhone;
    @Bind(R.id.et_user_login_pass)
    public EditText etLoginPass;
    @Bind(R.id.rl_login_phone_layout)
    public RelativeLayout rlPhoneLayout;
    @Bind(R.id.rl_login_pass_layout)
    public RelativeLayout rlPassLayout;
    @Bind(R.id.imageview_phone_login)
    public ImageView iconPhone;
    @Bind(R.id.imageview_pass_login)
    public ImageView iconPass;
    @Bind(R.id.tv_code_recieve)
    public TextView tvCodeRecieve;
    @Bind(R.id.btn_user_login)
    public Button btnUserLogin;
    @Bind(R.id.ll_weixin_login_layout)
    public LinearLayout llWexinLogin;
    /**
     * Non-null only while a countdown runs. starTime checks it so that it never builds a second
     * timer, and onFinish resets it to null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the WeChat API instance built by registerWX; each call replaces the previous instance.
     */
    public static IWXAPI api;
    /**
     * Created at most once per activity instance, in onCreate. Its non-null value tells onDestroy
     * that there is a registration to undo.
     */
    private MyReceive myReceive;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initEvent and the listener below, since both dereference the
        // bound view fields.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
        // The activity itself handles this link's clicks. starTime's countdown clears this
        // listener on every tick, and onFinish sets it back.
        tvCodeRecieve.setOnClickListener(this);

        if (myReceive == null) {
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXLOGIN_INTENT");
            // RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU). It keeps broadcasts from
            // other apps out of this receiver. Older releases take only senders holding the app's
            // signature permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(myReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED); // 注册广播
            } else {
                registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null); // 注册广播
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        if (myReceive != null) unregisterReceiver(myReceive);
        // Cancelling stops further onTick calls from touching tvCodeRecieve after the activity is
        // destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        // Both buttons follow one pattern: if an app id is present, act now. Otherwise
        // initVersionData(weChat) fetches it and then itself calls registerWX (true) or userLogin
        // (false).
        llWexinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHaveAppId()) {
                    registerWX();
                } else {
                    initVersionData(true);
                }
            }
        });
        btnUserLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isHaveAppId()) {
                    userLogin();
                } else {
                    initVersionData(false);
                }
            }
        });

        // Focus swaps the field's frame background and icon between the focused and normal
        // resources. The code field below does the same with its own icons.
        etLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    rlPhoneLayout.setBackgroundResource(R.drawable.input_login_focus);
                    iconPhone.setImageResource(R.mipmap.icon_phone_select);
                } else {
                    rlPhoneLayout.setBackgroundResource(R.drawable.input_login_normal);
                    iconPhone.setImageResource(R.mipmap.icon_phone);
                }
            }
        });
        etLoginPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    rlPassLayout.setBackgroundResource(R.drawable.input_login_focus);
                    iconPass.setImageResource(R.mipmap.icon_code_select);
                } else {
                    rlPassLayout.setBackgroundResource(R.drawable.input_login_normal);
                    iconPass.setImageResource(R.mipmap.icon_code);
                }
            }
        });

    }

    /**
     * True unless getAppId returns the empty string.
     */
    public Boolean isHaveAppId() {
        if (getAppId().equals("")) {
            return false;
        } else {
            return true;
        }
    }


    private void userLogin() {

        UserLoginBean userLoginBean;
        String userPhone;
        // Checks run in order: empty number, then ValidateUtils.isMobileNO, then empty code. Each
        // failure shows one toast and stops. Because of trim, a number made only of spaces counts
        // as empty.
        if ("".equalsIgnoreCase(etLoginPhone.getText().toString().trim())) {
            showToast("请输入手机号");
        } else {
            userPhone = etLoginPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(userPhone)) {
                showToast("请输入正确的手机号码");
            } else {
                // The code is sent as typed, without trimming, so only a field with no characters
                // at all is rejected.
                String code = etLoginPass.getText().toString();
                if ("".equalsIgnoreCase(etLoginPass.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    userLoginBean = new UserLoginBean();
                    userLoginBean.setTel(userPhone);
                    userLoginBean.setCode(code);
                    DialogManager.showLoading(this);
                    // PUT to "user/logined" with the number and code. The loading dialog shown
                    // just above is dismissed in each of the three callbacks.
                    HttpCommonUtils.httpPut(this, "user/logined", userLoginBean, "手机号登录", new HttpDoneListener() {
                        @Override
                        public void requestSuccess(Object obj, String action) {
                            DialogManager.dimissDialog();
                            LoginDao loginDao = new LoginDao();
                            // The response body arrives as a String. LoginDao extracts the token,
                            // coin count and alread_exist value from it, and all three are
                            // committed together before is_login is set.
                            String token = loginDao.getInfoAfterLogin((String) obj);
                            String coinNm = loginDao.getCoinNum((String) obj);
                            String AlreadExist = loginDao.getAlreadExist((String) obj);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", token);
                            editor.putString("coin_num", coinNm);
                            editor.putString("alread_exist", AlreadExist);

                            editor.commit();
                            SharedPreferencesUtil.setBoolean(LoginPhoneActivity.this, "is_login", true);

                            // finishAllActivity runs before HomeActivity is started; wxLogin calls
                            // them in the opposite order.
                            finishAllActivity();
                            Intent it = new Intent(LoginPhoneActivity.this, HomeActivity.class);
                            startActivity(it);

                        }

                        // An empty response only closes the loading dialog.
                        @Override
                        public void requestEmpty(String message, String action) {
                            DialogManager.dimissDialog();
                        }

                        @Override
                        public void requestFailed(int failedCode, String failedMessage, String action) {
                            DialogManager.dimissDialog();
                            // The server's message is shown to the user and also logged together
                            // with the numeric failure code.
                            showToast(failedMessage);
                            LoggerUtils.e(failedMessage + ":" + failedCode);
                        }
                    });
                }
            }
        }

    }

    /**
     * 发送获取验证码请求
     */
    private void sendCode() {
        UserLoginBean codeModel;
        String phoneNum;
        // Repeats the same two number checks as userLogin. A code is requested only for a number
        // that passes both.
        if ("".equalsIgnoreCase(etLoginPhone.getText().toString().trim())) {
            showToast("请输入手机号");
        } else {
            phoneNum = etLoginPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phoneNum)) {
                showToast("请输入正确的手机号码");
            } else {
                LoggerUtils.e("手机号码:" + phoneNum);

                codeModel = new UserLoginBean();
                codeModel.setTel(phoneNum);
                DialogManager.showLoading(this);
                // PUT to "phone/code". The countdown starts only on success, so a failed or empty
                // response leaves the link clickable for an immediate retry.
                HttpCommonUtils.httpPut(this, "phone/code", codeModel, "发送验证码", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        DialogManager.dimissDialog();
                        showToast("验证码发送成功");
                        starTime();
                    }

                    @Override
                    public void requestEmpty(String message, String action) {
                        DialogManager.dimissDialog();
                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        DialogManager.dimissDialog();
                        showToast(failedMessage);
                        LoggerUtils.e(failedMessage);

                    }
                });
            }
        }

    }

    /**
     * 开始倒计时操作
     */
    private void starTime() {
        // Guarding on null means a success that arrives while a countdown runs does not restart
        // it.
        if (countDownTimer == null) {
            // Runs 60 seconds in 1-second ticks. millisUntilFinished is truncated
            // by integer division, so 59 999 ms shows "59S".
            countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: at 30 000 ms remaining the label reads "重新获取（30S）".
                    tvCodeRecieve.setText("重新获取（" + (millisUntilFinished / 1000) + "S）");
                    // Removing the listener each tick, alongside setClickable(false), keeps taps
                    // from calling sendCode during the countdown.
                    tvCodeRecieve.setOnClickListener(null);
                    tvCodeRecieve.setClickable(false);
                    tvCodeRecieve.setTextColor(getResources().getColor(R.color.color_cb));
                }

                @Override
                public void onFinish() {
                    tvCodeRecieve.setText("获取验证码");
                    tvCodeRecieve.setClickable(true);
                    tvCodeRecieve.setTextColor(getResources().getColor(R.color.color_7a));
                    // Resetting to null lets the next successful sendCode build a fresh timer in
                    // starTime.
                    countDownTimer = null;
                    tvCodeRecieve.setOnClickListener(LoginPhoneActivity.this);
                }
            };
            countDownTimer.start();
        }

    }

    private void initToolbar() {
        setToolbarTitle("登录到美答");
    }

    @Override
    public void onClick(View view) {
        // Only tv_code_recieve is routed here; the other clickable views get their own anonymous
        // listeners in initEvent.
        switch (view.getId()) {
            case R.id.tv_code_recieve:
                sendCode();
                break;
        }
    }

    /**
     * 微信授权之后的登录
     *
     * @param code 授权获取的code
     */
    public void wxLogin(String code) {
        // Called by MyReceive with the code from the broadcast, which is sent unchanged to
        // "user/wlogined".
        DialogManager.showLoading(this);
        WXLoginBean wxLoginBean = new WXLoginBean();
        wxLoginBean.setCode(code);
        HttpCommonUtils.httpPut(this, "user/wlogined", wxLoginBean, "微信授权登录", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                Toast.makeText(LoginPhoneActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                LoginDao loginDao = new LoginDao();
                String token = loginDao.getInfoAfterLogin((String) obj);
                // Writes to the "login_state" preferences file with MODE_MULTI_PROCESS and stores
                // the same three keys as the phone login.
                SharedPreferences sharedPreferences = LoginPhoneActivity.this.getSharedPreferences("login_state", Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", token);
                editor.putString("coin_num", loginDao.getCoinNum((String) obj));
                editor.putString("alread_exist", loginDao.getAlreadExist((String) obj));
                editor.commit();
                SharedPreferencesUtil.setBoolean(LoginPhoneActivity.this, "is_login", true);
                //跳转主界面
                Intent it = new Intent(LoginPhoneActivity.this, HomeActivity.class);
                startActivity(it);
                // Here HomeActivity is started before finishAllActivity, the reverse of the order
                // in userLogin.
                finishAllActivity();
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // The failure toast is shown before the dialog is dismissed; the empty case only
                // dismisses.
                showToast(failedMessage);
                DialogManager.dimissDialog();
            }
        });


    }

    /**
     * 注册微信
     */
    private void registerWX() {
        // Built with getAppId() and with signature checking enabled, then registered under the
        // same id before the request is sent.
        api = WXAPIFactory.createWXAPI(this, getAppId(), true);
        api.registerApp(getAppId());
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests user-info scope. WeChat returns the state string unchanged in
        // its response.
        req.scope = "snsapi_userinfo";
        req.state = "obveren_wx_login";
        api.sendReq(req);
        // Set to 2, the same flag value that MyReceive accepts before calling wxLogin.
        WXEntryActivity.fromActivity = 2;
    }

    /**
     * Handles "com.obveren.WXLOGIN_INTENT". A missing flag defaults to 0 and is ignored, as is any
     * flag other than 2.
     */
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String code = intent.getStringExtra("code");
                // Defaults to 0 when the extra is missing, which fails the check below.
                int flag = intent.getIntExtra("flag", 0);
                if (flag == 2) {
                    wxLogin(code);
                }
            }
        }
    }

    // 请求获取appid的请求
    private void initVersionData(final boolean weChat) {
        UserToken params = new UserToken();
        // No token is sent, since this request runs before the user has logged in.
        params.set_t("");
        HttpCommonUtils.httpPut(this, "home/v", params, "获取应用信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao quesDao = new QuesDao();
                HomeVersionBean homeVersionBean = quesDao.getHomeV((String) obj);
                String id = homeVersionBean.getWeixin().getAppid();
                // Saves the WeChat app id under "appid_home" and the Android version code under
                // "version_code".
                SharedPreferencesUtil.setString(LoginPhoneActivity.this, "appid_home", id);
                String code = String.valueOf(homeVersionBean.getAnd().getCode());
                SharedPreferencesUtil.setString(LoginPhoneActivity.this, "version_code", code);
                // The weChat argument picks the action that was tapped. That action is called
                // directly, without rechecking isHaveAppId.
                if (weChat) {
                    registerWX();
                } else {
                    userLogin();
                }
            }

            // An empty response shows no message and does not resume the tapped action. No loading
            // dialog was shown for this request.
            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                LoggerUtils.e(failedMessage + ":" + failedCode);

            }
        });
    }

}

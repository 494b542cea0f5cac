/*
 * Login screen that either forwards an already logged-in user to the home screen or starts a
 * WeChat authorization. The login button needs a stored app id; when none is stored,
 * initVersionData fetches it from the server first. Both paths then post message 0 to mHandler,
 * which calls registerWX. The auth code returns as a broadcast caught by MyReceive, which hands it
 * to wxLogin; that method exchanges the code on the server, saves the token and balance to
 * preferences and opens the home screen. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.obveren.meida.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.LoginDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.params.WXLoginBean;
import com.obveren.meida.entity.result.HomeVersionBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.wxapi.WXEntryActivity;

/**
 * 登录activity
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.tv_login_phone)
    public TextView tvLoginPhone;

    @Bind(R.id.ll_prototype_layout)
    public LinearLayout llPrototypeLayout;

    /**
     * Static and replaced by each registerWX call, so it holds the instance from the latest login
     * attempt.
     */
    public static IWXAPI api;
    private String AppId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToolbarTitle("登录");
        initEvent();

        // A stored true flag, written by a successful wxLogin, skips this screen; the default
        // false covers a first launch.
        Boolean isLoggedIn = SharedPreferencesUtil.getBoolean(this, "is_login", false);

        if (isLoggedIn) {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finishCurrentActivity();
        }
        // Only senders holding ConstantValues.BROADCAST_PERMISSION can deliver the login action to
        // this receiver.
        if (myReceive == null) {
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXLOGIN_INTENT");
            registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }


    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //添加原型图材料
        llPrototypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrototypeActivity.class);
                startActivity(intent);

            }
        });

        //手机登录
        tvLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LoginPhoneActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Both login paths reach registerWX through message what 0; any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                registerWX();
            }
        }
    };

    @OnClick(R.id.login_btn)
    void onLoginBtnClick() {
        // With an app id already stored, the auth starts at once; otherwise initVersionData stores
        // the id and posts the same message when the fetch succeeds.
        if (isHaveAppId()) {
            mHandler.sendEmptyMessage(0);
        } else {
            initVersionData();
        }
    }

    /**
     * Called from MyReceive with the auth code; LoginDao parses the server reply string for the
     * token, the coin balance and the existing-user value.
     */
    public void wxLogin(String code) {
        DialogManager.showLoading(this);
        WXLoginBean bean = new WXLoginBean();
        bean.setCode(code);
        LoggerUtils.d("code", code);
        HttpCommonUtils.httpPut(this, "user/wlogined", bean, "微信授权登录", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                DialogManager.dimissDialog();
                LoginDao dao = new LoginDao();
                String token = dao.getInfoAfterLogin((String) obj);
                String coinNum = dao.getCoinNum((String) obj);//获取金币余额
                String AlreadExist = dao.getAlreadExist((String) obj);

                // The token, balance and existing-user value go into sharedPreferences, while the
                // login flag goes through SharedPreferencesUtil, the same helper onCreate reads it
                // with.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", token);
                editor.putString("coin_num", coinNum);
                editor.putString("alread_exist", AlreadExist);

                editor.commit();
                SharedPreferencesUtil.setBoolean(LoginActivity.this, "is_login", true);

                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                // The home screen is started before the open activities are finished.
                finishAllActivity();
            }

            @Override
            public void requestEmpty(String message, String action) {
                // An empty reply only closes the loading dialog, which leaves the user on this
                // screen with no message.
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                DialogManager.dimissDialog();

            }
        });
    }


    /**
     * Any non-empty stored id counts as present; an empty string means initVersionData must run
     * first.
     */
    public Boolean isHaveAppId() {
        //获取storage 中是否有appid
        return getAppId().equals("") ? false : true;
    }


    //微信登录
    private void registerWX() {

        // The same id is used both to create the API object and to register the app, and both
        // happen before sendReq.
        api = WXAPIFactory.createWXAPI(this, getAppId(), true);
        api.registerApp(getAppId());

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed state string is sent with every login request.
        req.state = "obveren_wx_login";
        api.sendReq(req);

        // Stores 1 in WXEntryActivity's static fromActivity after the request is sent; MyReceive
        // likewise treats flag 1 as a login code.
        WXEntryActivity.fromActivity = 1;
    }

    private MyReceive myReceive;

    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取code
            if (intent != null) {
                String code = intent.getStringExtra("code");
                // 判断是用于分享获取code 还是登录获取 code
                int flag = intent.getIntExtra("flag", 0);
                // Any other flag, including the default 0 when the extra is missing, drops the
                // code; a missing code extra arrives here as null.
                if (flag == 1) {//1 代表登录获取code
                    wxLogin(code);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, which also runs when onCreate forwards a
        // logged-in user and finishes.
        if (myReceive != null) {
            unregisterReceiver(myReceive);
        }
        super.onDestroy();
    }

    private void initVersionData() {
        UserToken param = new UserToken();
        // No user token exists yet at this point, so an empty one is sent.
        param.set_t("");

        HttpCommonUtils.httpPut(this, "home/v", param, "获取应用信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao = new QuesDao();
                HomeVersionBean bean = dao.getHomeV((String) obj);

                //存入微信appid
                String appID = bean.getWeixin().getAppid();
                SharedPreferencesUtil.setString(LoginActivity.this, "appid_home", appID);
                //存入 code
                String versionCode = String.valueOf(bean.getAnd().getCode());
                // The Android version code is stored as a string.
                SharedPreferencesUtil.setString(LoginActivity.this, "version_code", versionCode);

                // Posted only after both values are saved, so registerWX runs with the fetched id
                // already in storage.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // On failure no message is posted, so the user has to press login again to retry.
                showToast(failedMessage);
                LoggerUtils.e(failedMessage + ":" + failedCode);

            }
        });


    }

}

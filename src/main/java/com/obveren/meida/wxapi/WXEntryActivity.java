/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI and passes it the launching
 * intent, and the SDK then calls onReq or onResp on this activity. onResp closes the activity on
 * every outcome. Only on success with an auth reply does it send the returned code, plus the
 * static fromActivity value as "flag", as an app-local broadcast. Because fromActivity is static,
 * the value last assigned anywhere before the reply arrives is the one sent.
 */
package com.obveren.meida.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.LoggerUtils;

/**
 * 微信登录获取code
 */
public class WXEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {
    private IWXAPI api;
    public static int fromActivity;

    protected void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api must exist before handleIntent runs, because handleIntent dereferences it.
        api = WXAPIFactory.createWXAPI(this, getAppId(), false);
        handleIntent(getIntent());
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Each branch ends in finish(), so no reply code leaves this activity open.
        switch (resp.errCode) {
            case -4:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this,"取消操作",Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == 3) {
                    Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
                }
                //"errCode": 0, // 用户同意
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {// 获取code
                    LoggerUtils.e("微信授权登录返回的状态值：0");
                    // The cast assumes a COMMAND_SENDAUTH reply is a SendAuth.Resp.
                    String code = ((SendAuth.Resp) resp).code;
                    Intent intent = new Intent("com.obveren.WXLOGIN_INTENT");
                    // setPackage limits delivery to this app, and the permission argument further
                    // requires receivers to hold that permission.
                    intent.setPackage(getPackageName());
                    intent.putExtra("flag",fromActivity);
                    intent.putExtra("code", code);
                    sendBroadcast(intent, ConstantValues.BROADCAST_PERMISSION);
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}

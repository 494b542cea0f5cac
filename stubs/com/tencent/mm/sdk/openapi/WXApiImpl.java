// Stand-in for the WeChat SDK's IWXAPI implementation together with the WeChat app itself (the old
// com.tencent.mm.sdk SDK is served by no registry, and there is no WeChat to talk to). It answers as WeChat does,
// by starting the app's entry activity with the answer in the intent extras:
//  - SendAuth.Req -> <app package>.wxapi.WXEntryActivity, a SendAuth.Resp with errCode 0 and a one-time code
//                    for this device's one WeChat user: "<its stable openid>.<fresh random part>";
//  - PayReq       -> <app package>.wxapi.WXPayEntryActivity, a PayResp with errCode payErrCode, which is -2
//                    (the user cancelled: UNPAID). Nothing in the app can make it answer "paid"; only a test may
//                    change payErrCode (same-package test code or reflection).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;

final class WXApiImpl implements IWXAPI {

    static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String EXTRA_AUTH_CODE = "_wxsendauth_resp_token";
    static final String EXTRA_AUTH_STATE = "_wxsendauth_resp_state";
    static final String EXTRA_PAY_PREPAY_ID = "_wxapi_payresp_prepayid";

    /** errCode of every pay answer: -2, the user cancelled. */
    static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent answer;
        if (req instanceof SendAuth.Req) {
            answer = entryIntent("WXEntryActivity");
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_AUTH_CODE, newCode());
            answer.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof PayReq) {
            answer = entryIntent("WXPayEntryActivity");
            answer.putExtra(EXTRA_ERR_CODE, payErrCode);
            answer.putExtra(EXTRA_PAY_PREPAY_ID, ((PayReq) req).prepayId);
        } else {
            return false;
        }
        answer.putExtra(EXTRA_COMMAND_TYPE, req.getType());
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                authResp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = authResp;
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayResp payResp = new PayResp();
                payResp.prepayId = intent.getStringExtra(EXTRA_PAY_PREPAY_ID);
                resp = payResp;
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    /** Starts <app package>.wxapi.<activityName>, as WeChat does. */
    private Intent entryIntent(String activityName) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi." + activityName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** A one-time sign-in code of this device's WeChat user: its openid (made once, kept), a dot, 32 fresh hex digits. */
    private String newCode() {
        SharedPreferences user = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
        if (!user.contains("openid")) {
            user.edit().putString("openid", "o" + hex(8)).commit();
        }
        return user.getString("openid", "") + "." + hex(16);
    }

    private static String hex(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        StringBuilder code = new StringBuilder();
        for (byte b : bytes) {
            code.append(String.format("%02x", b));
        }
        return code.toString();
    }
}

/*
 * Receives WeChat pay results. onCreate builds an IWXAPI with the stored app id and hands it the
 * launching intent, and the SDK calls back onReq or onResp. onResp turns a pay error code into a
 * flag, shows a toast and sends the broadcast inside the app; the activity finishes after any
 * response.
 */
package com.obveren.meida.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

/**
 * 微信支付结果: hands the pay result on as the "com.obveren.WXPAY_INTENT" broadcast with the int
 * "flag" 1 paid, 2 failed, 3 cancelled (CurrencyActivity, AskingFragment and
 * AnswerQuestionActivity listen for it).
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    protected void handleIntent(Intent paramIntent) {
        // Passes this activity as the handler, so a result carried in the intent arrives at
        // onResp.
        api.handleIntent(paramIntent, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pay app id is the one the payer stored under "AppId" before sending the PayReq.
        api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtil.getString(this, "AppId", ""), false);
        handleIntent(getIntent());
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses lead to a broadcast; any other response type just finishes the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LoggerUtils.e("微信支付返回的状态值：" + resp.errCode);
            int flag;
            // Code 0 is success and -2 a cancel by the user; every other code, unknown ones
            // included, is reported as failed (flag 2).
            switch (resp.errCode) {
                case 0:
                    flag = 1;
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    flag = 3;
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    flag = 2;
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            Intent intent = new Intent("com.obveren.WXPAY_INTENT");
            // Restricts delivery to receivers in this app's package.
            intent.setPackage(getPackageName());
            intent.putExtra("flag", flag);
            // Only receivers holding ConstantValues.BROADCAST_PERMISSION get the broadcast.
            sendBroadcast(intent, ConstantValues.BROADCAST_PERMISSION);
        }
        // Runs for every response, whether a pay response or not, so the activity never stays on
        // screen.
        finish();
    }
}

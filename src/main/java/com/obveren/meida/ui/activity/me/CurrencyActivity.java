/*
 * Shows the user's coin packages and balance, claims a one-time coin bonus, and buys coins through
 * WeChat pay. Every server call is an HTTP PUT carrying the user token, and results move to the UI
 * through mHandler. The list request posts message 0, which builds the list and then asks for the
 * balance; the balance reply posts message 1, which writes it into the header. A package click
 * asks the server for pay parameters and hands them to WeChat. A registered broadcast receiver
 * then refreshes the balance or reports a cancelled order.
 */
package com.obveren.meida.ui.activity.me;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.params.NotifyPayParams;
import com.obveren.meida.entity.params.QuesDetailsBean;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.CurrencyBean;
import com.obveren.meida.entity.result.WeiXinPay;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.BonusDialog;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.manager.SelectPicPopupWindow;
import com.obveren.meida.ui.adapter.CurrencyRecyclerAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.util.List;

public class CurrencyActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @Bind(R.id.recycler_currency_view)
    RecyclerView recyclerCurrencyView;
    private LayoutInflater inflater;
    /**
     * Stays null until the list request succeeds; the adapter is built from this list only after
     * that, in message 0.
     */
    private List<CurrencyBean.ListBean> beans;
    private CurrencyRecyclerAdapter adapter;
    private TextView ruleTv;
    /**
     * Starts empty and is replaced by the parsed list response; the rule text for the footer popup
     * is read from it.
     */
    private CurrencyBean currencyBean = new CurrencyBean();
    private MyReceive myReceive;
    private String currencyResidualData;
    TextView mCurrencyResidualTv;
    IWXAPI msgApi;
    /**
     * Holds the latest recharge response; notifyPay takes its order id, so cancel reports refer to
     * the most recent purchase.
     */
    WeiXinPay weiXinPay;
    private WeiXinPay.WeixinBean weixinBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before the list request, so recyclerCurrencyView is already set when the
        // reply builds the list.
        ButterKnife.bind(this);
        initToolBar();
        initCurrencyList();
        if (myReceive == null) {
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXPAY_INTENT");
            // Only broadcasts from senders holding ConstantValues.BROADCAST_PERMISSION are
            // delivered; onDestroy unregisters this receiver.
            registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }
        initIconNum();
    }

    /**
     * 判断是否弹出领红包框
     */
    private void initIconNum() {
        boolean isIconNum = SharedPreferencesUtil.getBoolean(this, "currency_is_show", false);
        // The bonus dialog appears when the stored coin count is non-null, neither "0" nor empty,
        // and the currency_is_show flag is still false; for example, count "5" with the flag false
        // opens it.
        if (getIconNum() != null && !getIconNum().equals("0") && !getIconNum().equals("") && !isIconNum) {
            showBonus();
        }

    }

    /**
     * 领红包
     */
    private void showBonus() {
        BonusDialog.Builder builder = new BonusDialog.Builder(this);
        // The dialog message is the coin count.
        builder.setMessage(getIconNum());
        builder.setPositiveButton("立即领取", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                getARedEnvelope();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 请求网络塞入红包
     */
    private void getARedEnvelope() {
        showToast("正在领取红包");
        UserToken userToken = new UserToken();
        userToken.set_t(getToken());
        // On success the bonus is marked as claimed and the stored coin_num is set to "0", so
        // initIconNum skips the dialog next time; the balance is then fetched again.
        HttpCommonUtils.httpPut(this, "user/usercoin", userToken, "领红包哒币", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                showToast("领取成功");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                SharedPreferencesUtil.setBoolean(CurrencyActivity.this, "currency_is_show", true);
                editor.putString("coin_num", "0");
                editor.commit();
                initResidualData();
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }

    private void initToolBar() {
        setToolbarTitle("我的哒币");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        inflater = LayoutInflater.from(this);
    }

    private void initRecycleView() {
        // Both views are inflated with no parent. The header carries the balance text view and the
        // footer carries the rules link.
        View headView = inflater.inflate(R.layout.currency_headview, null);
        View footView = inflater.inflate(R.layout.currency_footview, null);
        mCurrencyResidualTv = (TextView) headView.findViewById(R.id.currency_residual_tv);
        ruleTv = (TextView) footView.findViewById(R.id.apple_currency_tv);
        recyclerCurrencyView.setLayoutManager(new LinearLayoutManager(this));
        recyclerCurrencyView.stopNestedScroll();
        adapter = new CurrencyRecyclerAdapter(this, R.layout.curency_item, beans);
        recyclerCurrencyView.setAdapter(adapter);
        // Header and footer are added after the adapter is set on the list.
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        adapter.setOnRecyclerViewItemClickListener(this);
        ruleTv.setOnClickListener(this);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_da_currency;
    }

    private void initCurrencyList() {
        DialogManager.showLoading(this);
        UserToken userToken = new UserToken();
        userToken.set_t(getToken());
        // On success the parsed list is stored and message 0 is posted. On an empty reply only the
        // loading dialog closes, so no list is drawn. On failure the message is logged and shown.
        HttpCommonUtils.httpPut(this, "coin/coins", userToken, "哒币列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao();
                // The response body is taken to be a String.
                currencyBean = dao.getCurrencyList((String) obj);
                beans = currencyBean.getList();
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                LoggerUtils.d(failedMessage);
                showToast(failedMessage);
            }
        });

    }

    /**
     * 刷新哒币余额
     */
    private void initResidualData() {
        UserToken userToken = new UserToken();
        userToken.set_t(getToken());
        // Each success posts message 1 for the header. An empty reply is ignored and a failure
        // shows a toast.
        HttpCommonUtils.httpPut(this, "user/coin", userToken, "哒币余额", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao = new QuesDao();
                currencyResidualData = dao.getCoinResidual((String) obj);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.d(failedMessage);
                showToast(failedMessage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.six_recharge_relative:
                // Buys the package with id "1".
                rechargeCurrency("1");
                break;
            case R.id.apple_currency_tv:
                showAlertDialog();
                break;
        }
    }

    /**
     * 充值
     */
    private void rechargeCurrency(String state) {
        // The check comes before any order request, so no order is created on a device that cannot
        // pay.
        if (!isWXAppInstalledAndSupported()) {
            showToast("此设备没有安装微信");
            return;
        }
        DialogManager.showLoading(this);
        QuesDetailsBean bean = new QuesDetailsBean();
        bean.set_t(getToken());
        // state is sent as the package id.
        bean.setId(state);
        HttpCommonUtils.httpPut(this, "coin/buycoins", bean, "充值哒币", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao();
                weiXinPay = dao.getWeiXinPay((String) obj);
                weixinBean = weiXinPay.getWeixin();
                // Message 2 refetches the balance right after the request goes to WeChat; flag 1
                // from the receiver refetches it again.
                wechatPay(weixinBean.getAppid());
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                // A failed purchase also sets both bonus flags, so the bonus dialog does not open
                // afterwards.
                SharedPreferencesUtil.setBoolean(CurrencyActivity.this, "me_is_show", true);
                SharedPreferencesUtil.setBoolean(CurrencyActivity.this, "currency_is_show", true);
                showToast(failedMessage);
            }
        });
    }

    // 判断 微信是否安装 和 支付的API是否支持。
    private boolean isWXAppInstalledAndSupported() {
        // This API object is local and is used only for the check; it is registered with
        // getAppId() rather than the server's app id.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(getAppId());
        boolean b = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return b;
    }

    /**
     * 微信支付
     */
    private void wechatPay(String appId) {
        // 将该app注册到微信
        msgApi = WXAPIFactory.createWXAPI(this, appId);
        // The app id from the server is saved under "AppId" before the app registers with it.
        SharedPreferencesUtil.setString(this, "AppId", appId);
        msgApi.registerApp(appId);
        PayReq request = new PayReq();
        // Each PayReq field is copied from the server's pay parameters; the timestamp is sent as a
        // string.
        request.appId = weixinBean.getAppid();
        request.partnerId = weixinBean.getPartnerid();
        request.prepayId = weixinBean.getPrepayid();
        request.packageValue = weixinBean.getPackageX();
        request.nonceStr = weixinBean.getNoncestr();
        request.timeStamp = String.valueOf(weixinBean.getTimestamp());
        request.sign = weixinBean.getSign();
        msgApi.sendReq(request);
    }

    /**
     * Message codes: 0 means the list arrived, 1 means the balance arrived, and 2 means the
     * balance should be fetched again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The list and header are built before the balance request, so the header's
                    // text view normally exists when message 1 arrives.
                    initRecycleView();
                    initResidualData();
                    break;
                case 1:
                    // The header is built with the list, which asks for the balance again.
                    if (mCurrencyResidualTv != null) {
                        mCurrencyResidualTv.setText(currencyResidualData);
                    }
                    break;
                case 2:
                    LoggerUtils.d("更改余额");
                    initResidualData();
                    break;
            }
        }
    };

    /**
     * 弹出规则框
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAlertDialog() {
        SelectPicPopupWindow window = new SelectPicPopupWindow(this);
        // The text is the week field of the list response's rule; the popup is anchored at the
        // bottom centre of R.id.main.
        window.setRuleMessage(currencyBean.getRule().getWeek());
        window.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles WXPAY_INTENT broadcasts by their int "flag" extra. Flag 1 refetches the balance,
     * flags 2 and 3 both report the order with status 9, and 0 or a missing extra does nothing.
     */
    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int flag = intent.getIntExtra("flag", 0);
                switch (flag) {
                    case 1:
                        mHandler.sendEmptyMessage(2);
                        break;
                    case 2:
                        notifyPay(9);
                        break;
                    case 3:
                        notifyPay(9);
                        break;
                }
            }
        }
    }

    /**
     * 取消支付
     */
    private void notifyPay(int status) {
        // Sends the token, the last recharge's order id and the given status. Success and empty
        // replies are ignored; a failure shows a toast.
        NotifyPayParams params = new NotifyPayParams();
        params.set_t(getToken());
        // Needs an earlier successful recharge, because weiXinPay is set only there.
        params.setId(weiXinPay.getOrder().getId());
        params.setStatus(status);
        HttpCommonUtils.httpPut(this, "pay/notify", params, "取消支付", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceive != null) {
            // Matches the single registration made in onCreate.
            unregisterReceiver(myReceive);
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The clicked item's id is sent as the package id to buy.
        rechargeCurrency(adapter.getItem(postion).getId());
    }
}

/*
 * Shows the user's income screen: a header with the formatted total and a WeChat bind button,
 * above a paged list of entries from the "user/income" endpoint. onCreate builds the header, sends
 * the first-page request, attaches the adapter and registers a receiver for the WeChat
 * authorisation result. Network callbacks store parsed data in fields and post to mHandler, where
 * message 1 shows the first page, 2 appends a page and 0 starts authorisation. pn, totalPage,
 * currentPage and hasMore are shared by the first load and later loads to choose the next page and
 * to stop loading. A broadcast with flag 3 carries the code that bindWX sends to "user/wbind".
 */
package com.obveren.meida.ui.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.params.BindWXBean;
import com.obveren.meida.entity.params.QuestionBean;
import com.obveren.meida.entity.result.EarningDetailsBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.adapter.EarningRecyclerAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.wxapi.WXEntryActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EarningsActivity extends BaseActivity {
    @Bind(R.id.earnings_recyclerView)
    LoadMoreRecylerView earningsRecyclerView;

    private EarningRecyclerAdapter adapter;
    /**
     * Starts as an empty bean and is replaced by each parsed response; initView reads cur_income
     * from it.
     */
    private EarningDetailsBean detailsBean = new EarningDetailsBean();

    private View headView;

    /**
     * Holds only the latest page from getLoadMore; message 2 appends it to the adapter.
     */
    private List<EarningDetailsBean.ListBean> mTempLists = new ArrayList<>();//下拉刷新，上拉加载更多的临时中转数据集合
    /**
     * Replaced by the first page's list in initData and handed to the adapter by message 1.
     */
    private List<EarningDetailsBean.ListBean> mEarningList = new ArrayList<>();//收益数据组

    private TextView earningTotal, noEarning; // 总共获得的收益,没有任何收益
    private Button is_bind_WX;//是否绑定微信


    //下拉刷新，上拉加载更多的参数
    private int pn = 1;
    /**
     * Both come from the response's page info; message 1 ends loading when they are equal.
     */
    private int totalPage;//总页数
    private int currentPage;//当前页
    /**
     * getLoadMore sends nothing once this turns false.
     */
    private boolean hasMore = true; //是否有下页

    @Override
    protected int setLayoutId() {
        return R.layout.earnings_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initHeadView, which calls setCustomerLoadFooter on earningsRecyclerView.
        ButterKnife.bind(this);
        setToolbarTitle("我的收益");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);

        // The header is inflated first because initRecyclerView adds headView to the adapter, and
        // the initData callback writes into the header's views.
        initHeadView();//初始换HeadView
        initData();//初始化数据
        initRecyclerView();

        initEnvent();
        // The receiver is registered once per instance; with the permission argument, only senders
        // holding ConstantValues.BROADCAST_PERMISSION can deliver this action.
        if (myReceive == null) {
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXLOGIN_INTENT");
            registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }
    }

    private void initEnvent() {
        is_bind_WX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through mHandler message 0, which calls registerWX.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Stores a new IWXAPI in the static api field, registers the app id and sends an authorisation
     * request with scope snsapi_userinfo.
     */
    private void registerWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, getAppId(), true);
        // 将应用的appId注册到微信
        api.registerApp(getAppId());
        //授权登录
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "obveren_wx_login";
        api.sendReq(req);
        // 3 is the same flag value that MyReceive requires before it calls bindWX.
        WXEntryActivity.fromActivity = 3;
    }


    /**
     * 微信绑定
     */
    public void bindWX(String code) {
        DialogManager.showLoading(this);
        // Sends the authorisation code with the user token to "user/wbind"; success hides the bind
        // button and saves is_bind_weixin = 1 on the stored user, so initView keeps the button
        // hidden on later visits.
        BindWXBean bean = new BindWXBean();
        bean.setCode(code);
        bean.set_t(getToken());
        HttpCommonUtils.httpPut(this, "user/wbind", bean, "微信授权登录", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("绑定成功");
                is_bind_WX.setVisibility(View.GONE);
                UserBean userBean = getUserDetails();
                userBean.setIs_bind_weixin(1);
                setUser(userBean);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // The button stays visible after a failure, so the user can try again.
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }

    private void initHeadView() {
        // headView is inflated without a parent so the adapter can add it as a header; noData is
        // passed as the third footer view, with the first two left null.
        headView = LayoutInflater.from(this).inflate(R.layout.earnings_head, null);
        View noData = LayoutInflater.from(this).inflate(R.layout.earnings_foot, null);
        earningsRecyclerView.setCustomerLoadFooter(null, null, noData);

        earningTotal = (TextView) headView.findViewById(R.id.earning_total);//总共获得的收益
        is_bind_WX = (Button) headView.findViewById(R.id.earning_is_bing_weixi);//是否绑定微信
        noEarning = (TextView) headView.findViewById(R.id.no_earning);//没有收益
    }

    private void initData() {
        DialogManager.showLoading(this);
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        // Always page 1, whatever pn holds; pn only advances after this response arrives.
        params.setPn(1);
        HttpCommonUtils.httpPut(this, "user/income", params, "我的收益", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                mEarningList.clear();
                QuesDao dao = new QuesDao();
                // QuesDao parses the raw response string into an EarningDetailsBean.
                detailsBean = dao.getEarningResult((String) obj);
                mEarningList = detailsBean.getList();

                EarningDetailsBean.PageBean mPageBean = detailsBean.getPage();

                // Runs before the list check, so the total and the bind button show even when
                // there are no entries.
                initView();

                //如果返回的收益不为空，则RecyclerView可见
                if (mEarningList.size() > 0) {
                    earningsRecyclerView.setVisibility(View.VISIBLE);
                    totalPage = mPageBean.getTotal_page();
                    currentPage = mPageBean.getPn();
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn++;
                    } else {
                        hasMore = false;
                    }
                } else {
                    // With no entries, totalPage and currentPage keep their earlier values (0 on a
                    // first load), so message 1 also calls setDataEnd.
                    earningsRecyclerView.setDataEnd();
                }
                // The adapter update is posted to mHandler and not done inside the callback.
                mHandler.sendEmptyMessage(1);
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
     * 初始换RecyclerView
     */
    private void initRecyclerView() {
        earningsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the still-empty mEarningList; message 1 swaps in the loaded list
        // with setNewData.
        adapter = new EarningRecyclerAdapter(this, R.layout.earning_item, mEarningList);
        adapter.addHeaderView(headView);
        earningsRecyclerView.setAdapter(adapter);
        // Refresh and reload both request the page held in pn; getLoadMore ignores them once
        // hasMore is false.
        earningsRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMore(pn);
            }

            @Override
            public void onReload() {
                getLoadMore(pn);
            }
        });
    }


    /**
     * 初始换控件显
     */
    private void initView() {
        showEarningTxt(String.valueOf(detailsBean.getCur_income()));

        if (mEarningList == null || mEarningList.size() == 0) {
            noEarning.setVisibility(View.VISIBLE);
        } else {
            noEarning.setVisibility(View.GONE);
        }

        //是否绑定微信
        if (getUserDetails().getIs_bind_weixin() == 1) {
            is_bind_WX.setVisibility(View.GONE);
        } else {
            is_bind_WX.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置总共获得的收益
     *
     * @param mEarning //总共获得的收益
     */
    private void showEarningTxt(String mEarning) {
        //收益总额
        if (mEarning.equals("0")) {
            // "0" skips the division and shows "0.00".
            earningTotal.setText(getSpannableString("0.00"));
        } else {
            // The value is read as hundredths: "12345" becomes 123.45 and is shown as "123.45";
            // "5" becomes "0.05".
            float earn = Float.valueOf(mEarning) / 100;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数

            earningTotal.setText(getSpannableString(df.format(earn)));
        }
    }


    /**
     * 设置总共的收益的样式
     */
    public SpannableString getSpannableString(String text) {
        // The dot splits the whole part from the decimals; for "123.45" location is 3.
        int location = text.indexOf(".");//返回点的位置
        SpannableString spannableString = new SpannableString(text);//总共的收益

        //对总共的收益的样式做个性化
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5e)), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For "123.45" the colour covers "23.45" from index 1, so the first character keeps the
        // default colour; bold and 120 px cover "123", and 60 px covers ".45".
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, location, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(120), 0, location, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(60), location, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * 下拉刷新加载
     */
    private void getLoadMore(final int page) {
        // When no pages remain, nothing is sent and the footer is left as it is.
        if (hasMore) {
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            // pn advances only in the success callback below.
            questionBean.setPn(page);
            HttpCommonUtils.httpPut(this, "user/income", questionBean, "收益列表", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    QuesDao dao = new QuesDao();
                    detailsBean = dao.getEarningResult((String) obj);
                    // Replaced by this page's items only; message 2 appends them.
                    mTempLists = detailsBean.getList();
                    EarningDetailsBean.PageBean	mPageBean = detailsBean.getPage();

                    totalPage = mPageBean.getTotal_page();
                    currentPage = mPageBean.getPn();
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn++;
                    } else {
                        hasMore = false;
                    }
                    mHandler.sendEmptyMessage(2);
                }

                @Override
                public void requestEmpty(String message, String action) {
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // Stops the refresh indicator; pn is unchanged, so the next attempt asks for
                    // the same page.
                    earningsRecyclerView.onRefreshComplete();
                    showToast(failedMessage);
                }
            });
        }
    }

    private MyReceive myReceive;

    @Override
    protected void onDestroy() {
        // Unregisters only when onCreate registered a receiver.
        if (myReceive != null) {
            unregisterReceiver(myReceive);
        }
        super.onDestroy();
    }

    /**
     * Created on the main thread, so the adapter and view updates in each case run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    registerWX();
                    break;
                case 1:
                    // The adapter is set again after its data is replaced.
                    adapter.setNewData(mEarningList);//更新recyclerView
                    earningsRecyclerView.setAdapter(adapter);
                    // Equal values mean the last page is already shown, e.g. total_page 1 with pn
                    // 1.
                    if (totalPage == currentPage) {
                        earningsRecyclerView.setDataEnd();
                    }
                    break;
                case 2:
                    // Both branches append the page; only the last page marks the footer as ended
                    // instead of finishing the refresh.
                    if (hasMore) {
                        earningsRecyclerView.onRefreshComplete();
                        adapter.addData(mTempLists);
                    } else {//没有数据了
                        adapter.addData(mTempLists);
                        earningsRecyclerView.setDataEnd();
                    }
                    break;
            }
        }
    };
    /**
     * Static, so it is shared by every instance; registerWX sets it.
     */
    public static IWXAPI api;

    public class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String code = intent.getStringExtra("code");
                // flag defaults to 0 when it is missing, so such intents are ignored.
                int flag = intent.getIntExtra("flag", 0);
                if (flag == 3) {//收益绑定微信
                    bindWX(code);
                }
            }
        }
    }
}

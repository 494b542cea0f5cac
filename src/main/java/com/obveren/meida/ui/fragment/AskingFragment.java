/*
 * Builds a screen that lists unanswered questions page by page and, in a list header, lets the
 * user write a question, attach up to three images, pick a reward and pay for it. Tapping the ask
 * button fetches the coin balance, then offers coin payment if the balance covers the reward times
 * 100, otherwise a recharge dialog or the WeChat route. Submission uploads the images one at a
 * time, then calls the coin or the WeChat create endpoint, chosen by whatKindPay. Network
 * callbacks hand their results to mHandler by message code, and the handler updates the list or
 * starts the next step. WeChat payment outcomes come back as a broadcast that opens the new
 * question or reports the order status.
 */
package com.obveren.meida.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.prironor.photopicker.PhotoPickerActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.AskDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.PageBean;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.params.NotifyPayParams;
import com.obveren.meida.entity.params.QuesCreateBean;
import com.obveren.meida.entity.params.QuestionBean;
import com.obveren.meida.entity.params.UploadImageBean;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.QuestionMoneyBean;
import com.obveren.meida.entity.result.ResAskListsBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.AppPayDialog;
import com.obveren.meida.manager.AskCoinDialog;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.ui.activity.photos.PhotosGalleryActivity;
import com.obveren.meida.ui.adapter.AskRecyclerViewAdapter;
import com.obveren.meida.ui.adapter.GalleryViewAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.FileUtils;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.KeyBoardUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 */
public class AskingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Filled by the generated ViewBinder in onCreateView and set back to null in onDestroyView;
     * handler cases 3 and 4 test for that null.
     */
    @Bind(R.id.asking_recycler)
    public LoadMoreRecylerView askingRecycler;
    @Bind(R.id.asking_refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Header layout holding the question form; it is created in initHeader and added to the list
     * adapter, so it scrolls with the list.
     */
    private View headView;
    private GridView gridViewImage;
    /**
     * Extra key under which the gallery screen returns the remaining image paths.
     */
    private static final String PHOTOS = "photos";
    /**
     * PICK_PHOTO and DELETE_PHOTO serve both as activity request codes and as mHandler message
     * codes, where they mean start submission and images uploaded; the two uses run through
     * separate paths, so sharing values does not clash.
     */
    private static final int PICK_PHOTO = 1;
    private static final int DELETE_PHOTO = 2;
    /**
     * Handler message code for appending picker results to the grid.
     */
    private static final int REFRESH_LIST = 0;
    private EditText expertQuestionContent;
    private TextView expertQuestionLength;
    private CheckBox chkboxAnonymous;
    private LinearLayout llImagesLayout;
    private RadioGroup numberMoneyRadio;
    private RadioButton numberFive, numberTen, numberFifty;
    private Button btnAsking;
    private AskRecyclerViewAdapter adapter;
    /**
     * First page of the list; initData replaces it and handler case 3 hands it to the adapter.
     * Item clicks index into it.
     */
    private List<ResAskListsBean.ResAskBean> mResAskBeans = new ArrayList<>();
    /**
     * Latest load-more page, held until handler case 4 appends it.
     */
    private List<ResAskListsBean.ResAskBean> mTempLists = new ArrayList<>();
    /**
     * Reward chosen with the radio group: 2, 5 or 10. Paying in coins costs this times 100.
     */
    private int numberMoney = 2;
    /**
     * Bytes of each selected image in the order of datas; asking() fills it and uplodaImage
     * consumes it.
     */
    private List<byte[]> paramsImageByte = new ArrayList<>();
    /**
     * Local paths of the selected images, at most three; the grid adapter is given this list.
     */
    private ArrayList<String> datas = new ArrayList<>();
    private boolean isRefresh = false;
    /**
     * Payment parameters and order from the createques response; notifyPay reports the order's id.
     */
    private QuestionMoneyBean.WeixinBean weixinPay = new QuestionMoneyBean.WeixinBean();
    private QuestionMoneyBean.OrderBean orderBean = new QuestionMoneyBean.OrderBean();
    /**
     * Last create response; the receiver reads its question id after a WeChat payment.
     */
    private QuestionMoneyBean questionMoneyBean = new QuestionMoneyBean();
    /**
     * Set when the payment dialog is shown and read once submission reaches the create step; it is
     * reset to 0 after a coin question is created or a WeChat payment succeeds.
     */
    private int whatKindPay = 0;//0标识微信支付   1标识哒币支付
    /**
     * Runs each step that follows a network callback or activity result, so list and form changes
     * happen on this handler's looper in the order the messages arrive.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LIST:  //显示选中的图片
                    ArrayList<String> result = (ArrayList<String>) msg.obj;
                    setImages2Local(result);
                    break;
                case PICK_PHOTO:
                    // With no images the question is created at once; otherwise the upload chain
                    // starts at index 0 and ends by sending DELETE_PHOTO.
                    if (paramsImageByte.size() == 0) {
                        if (whatKindPay == 1) {//标识哒币支付
                            uploadQuestionCoin();
                        } else {//标识微信支付
                            uploadQuestion();
                        }
                    } else {
                        uplodaImage(paramsImageByte, 0);
                    }
                    break;
                // Sent by uplodaImage after the last image, when paramsImageBean holds one result
                // per uploaded image.
                case DELETE_PHOTO:
                    if (whatKindPay == 1) {//标识哒币支付
                        uploadQuestionCoin();
                    } else {//标识微信支付
                        uploadQuestion();
                    }
                    break;
                case 3://获取提问列表
                    if (askingRecycler == null) {//界面已销毁
                        break;
                    }
                    // The adapter is set again so the header and the fresh first page show
                    // together; with total_page 1 and pn 1 the list is marked as ended at once.
                    adapter.setNewData(mResAskBeans);
                    askingRecycler.setAdapter(adapter);
                    if (totalPage <= currentPage) {
                        askingRecycler.setDataEnd();
                    }
                    break;
                case 4:
                    if (askingRecycler == null) {//界面已销毁
                        break;
                    }
                    // getLoadMore updates hasMore before sending this message, so false here means
                    // the page just appended was the last.
                    if (hasMore) {
                        askingRecycler.onRefreshComplete();
                        adapter.addData(mTempLists);
                    } else {
                        adapter.addData(mTempLists);
                        askingRecycler.setDataEnd();
                    }
                    break;
                case 5://微信支付
                    weixinPay();
                    break;
                // Sent after the balance arrives, so an empty question is rejected before any
                // payment dialog opens.
                case  6:
                    if("".equalsIgnoreCase(expertQuestionContent.getText().toString().trim())){
                        showToast("请输入提问内容");
                    }else {
                        AskQuestionsPayment();
                    }
                    break;

            }
        }
    };
    GalleryViewAdapter viewAdapter;
    private List<ImageBean> paramsImageBean = new ArrayList<>();
    /**
     * Next page for load more. When the server reports more than one page, initData leaves it at
     * 2; for example total_page 3 and pn 1 gives pn 2, and each further page adds one.
     */
    private int pn = 1;
    private int totalPage;
    private int currentPage;
    /**
     * Cleared once the server's page number reaches total_page; while it is false, getLoadMore
     * sends no request.
     */
    private boolean hasMore = true;
    IWXAPI msgApi;
    private MyReceive myReceive;
    /**
     * Coin balance string from user/coin; AskQuestionsPayment parses it as an int.
     */
    private String currencyResidualData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the two bound views must be in this layout or binding fails.
        View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.fragment_asking, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the header must exist before initRecyclerView adds it to the adapter, and
        // the adapter and refresh layout before initData and initEvent use them.
        initHeader();
        initRecyclerView();
        initData();
        initEvent();
        registerReceive();

    }

    private void registerReceive() {
        // The null check keeps this to one registration per fragment instance; onDestroy removes
        // it.
        if (myReceive == null) {
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXPAY_INTENT");
            // Only senders holding BROADCAST_PERMISSION can deliver to this receiver.
            getActivity().registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Receives the WeChat payment outcome as an int extra "flag"; an absent flag reads as 0 and
     * does nothing.
     */
    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int flag = intent.getIntExtra("flag", 0);
                switch (flag) {
                    case 1:
                        // Acts only when the last create response held a question: it opens that
                        // question, clears the draft and resets the payment kind to WeChat.
                        if (questionMoneyBean.getQuestion() != null) {
                            int quesId = questionMoneyBean.getQuestion().getId();
                            Intent intentDetails = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                            intentDetails.putExtra("ques_id", String.valueOf(quesId));
                            getActivity().startActivity(intentDetails);
                            clearLocalData();
                            whatKindPay = 0;
                        }
                        break;
                    case 2:
                        // Flags 2 and 3 both report status 9 for the current order through
                        // pay/notify.
                        notifyPay(9);
                        break;
                    case 3:
                        notifyPay(9);
                        break;
                }
            }
        }
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting pn and hasMore before initData lets load more start again from page 2;
                // the draft question is cleared as well.
                pn = 1;
                hasMore = true;
                askingRecycler.onRefreshComplete();
                initData();
                clearLocalData();
            }
        });
    }

    private void initHeader() {
        // The header's views are looked up by hand because ButterKnife binds only the fragment's
        // own layout.
        headView = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.asking_header, null);
        gridViewImage = (GridView) headView.findViewById(R.id.gridview);
        expertQuestionContent = (EditText) headView.findViewById(R.id.et_ask_content);
        expertQuestionLength = (TextView) headView.findViewById(R.id.expert_question_length);
        chkboxAnonymous = (CheckBox) headView.findViewById(R.id.chk_anonymous);
        numberMoneyRadio = (RadioGroup) headView.findViewById(R.id.number_money);
        numberFive = (RadioButton) headView.findViewById(R.id.number_five);
        numberTen = (RadioButton) headView.findViewById(R.id.number_ten);
        numberFifty = (RadioButton) headView.findViewById(R.id.number_fifty);
        numberMoneyRadio.setOnCheckedChangeListener(this);
        btnAsking = (Button) headView.findViewById(R.id.btn_asking);
        expertQuestionContent.addTextChangedListener(watcher);
        initHeadGridView();
        // The button does not submit directly: it fetches the balance first, which leads through
        // message 6 to the payment dialog.
        btnAsking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getResidualData();
            }
        });
    }

    //查询哒币余额
    private void getResidualData() {
        DialogManager.showLoading(getActivity());
        UserToken token = new UserToken();
        token.set_t(getToken());
        // QuesDao parses the balance from the response string; an empty response is ignored.
        HttpCommonUtils.httpPut(getActivity(), "user/coin", token, "哒币余额", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao();
                currencyResidualData = dao.getCoinResidual((String) obj);
                // Goes on through the handler to the content check and the payment choice.
                mHandler.sendEmptyMessage(6);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                LoggerUtils.d(failedMessage);
                showToast(failedMessage);
            }
        });
    }

    private void asking() {
        // Both lists are rebuilt on each attempt, so a retry after a failed upload does not resend
        // earlier results.
        paramsImageByte.clear();
        paramsImageBean.clear();
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                String s = datas.get(i);
                // Each file is read fully into memory before any upload starts.
                paramsImageByte.add(FileUtils.getByteArrayFromFile(s));
            }
        } else {
            LoggerUtils.e("没有选择图片");
        }
        if ("".equalsIgnoreCase(expertQuestionContent.getText().toString().trim())) {
            showToast("请输入提问内容");
        } else {
            // The message is queued, so the loading dialog is shown before the handler starts the
            // upload or create request.
            mHandler.sendEmptyMessage(PICK_PHOTO);
            DialogManager.showLoading(HomeActivity.mContext);
        }
    }

    //哒币创建问题
    private void uploadQuestionCoin() {
        int state;
        // Checked means anonymous and is sent as is_anonymous 0; unchecked sends 1.
        if (chkboxAnonymous.isChecked()) {
            state = 0;
        } else {
            state = 1;
        }
        String content = expertQuestionContent.getText().toString().trim();
        QuesCreateBean quesCreateBean = new QuesCreateBean();
        quesCreateBean.set_t(getToken());
        quesCreateBean.setNum_of_reward(numberMoney);
        quesCreateBean.setContent(content);
        quesCreateBean.setIs_anonymous(state);
        // to_user_id "0" is sent for every question from this form.
        quesCreateBean.setTo_user_id("0");
        // Holds the upload results from uplodaImage; it is empty when no image was chosen.
        quesCreateBean.setImages(paramsImageBean);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "question/coincreate", quesCreateBean, "创建问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // Success opens the new question and clears the draft; whatKindPay is reset to
                // WeChat whether or not a question came back.
                questionMoneyBean = new QuestionMoneyBean();
                DialogManager.dimissDialog();
                QuesDao quesDao = new QuesDao();
                questionMoneyBean = quesDao.getQuestionPay((String) obj);
                if (questionMoneyBean.getQuestion()!=null){
                    int quesId = questionMoneyBean.getQuestion().getId();
                    Intent intentDetails = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                    intentDetails.putExtra("ques_id", String.valueOf(quesId));
                    getActivity().startActivity(intentDetails);
                    clearLocalData();
                }
                whatKindPay = 0;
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

    private void AskQuestionsPayment(){
        // Balance and cost are both in coins: a reward of 5 costs 500, so a balance of 300 takes
        // the recharge branch.
        int myMoney = Integer.parseInt(currencyResidualData);
        int payMoney = numberMoney*100;
        if (myMoney<payMoney){
            // Not enough coins: the positive button opens recharge, while the negative one still
            // submits, now through the WeChat path because whatKindPay is 0.
            whatKindPay = 0;
            AskCoinDialog.Builder builder = new AskCoinDialog.Builder(getActivity());
            builder.setTitle("哒币不足请充值");
            builder.setTitleMessage("悬赏提问需支付"+payMoney+"哒币");
            String Cions = getResources().getString(R.string.app_coin);
            builder.setMessage(String.format(Cions, myMoney));
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), CurrencyActivity.class));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    asking();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else{
            // Enough coins: submission will use question/coincreate. The button roles are swapped
            // here, so the negative one confirms and the positive one cancels.
            whatKindPay = 1;
            AppPayDialog.Builder dialog = new AppPayDialog.Builder(getActivity());
            dialog.setTitle("使用哒币支付");
            String Cion = getResources().getString(R.string.app_coin);
            dialog.setTitleMessage("悬赏提问需支付"+payMoney+"哒币");
            dialog.setMessage(String.format(Cion, myMoney));
            dialog.setNegativeButton("确认支付", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    asking();
                    dialogInterface.dismiss();
                }
            });
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.create().show();

        }
    }


    private void coinMoneyPay(){

    }

    private void weixinPay() {
        // Builds the pay request from the bean stored by uploadQuestion; the app id is also saved
        // under "AppId" in shared preferences before the app is registered and the request sent.
        msgApi = WXAPIFactory.createWXAPI(getActivity(), weixinPay.getAppid());
        SharedPreferencesUtil.setString(getActivity(), "AppId", weixinPay.getAppid());
        msgApi.registerApp(weixinPay.getAppid());
        PayReq request = new PayReq();
        request.appId = weixinPay.getAppid();
        request.partnerId = weixinPay.getPartnerid();
        request.prepayId = weixinPay.getPrepayid();
        request.packageValue = weixinPay.getPackageX();
        request.nonceStr = weixinPay.getNoncestr();
        // The SDK field is a string, so the numeric timestamp is converted.
        request.timeStamp = String.valueOf(weixinPay.getTimestamp());
        request.sign = weixinPay.getSign();
        msgApi.sendReq(request);
    }


    private void uploadQuestion() {
        int state;
        if (chkboxAnonymous.isChecked()) {
            state = 0;
        } else {
            state = 1;
        }
        String content = expertQuestionContent.getText().toString().trim();
        QuesCreateBean quesCreateBean = new QuesCreateBean();
        quesCreateBean.set_t(getToken());
        quesCreateBean.setNum_of_reward(numberMoney);
        quesCreateBean.setContent(content);
        quesCreateBean.setIs_anonymous(state);
        quesCreateBean.setTo_user_id("0");
        quesCreateBean.setImages(paramsImageBean);
        // Unlike coincreate, this response carries WeChat pay parameters and an order instead of
        // opening the question; the receiver opens it once payment succeeds.
        HttpCommonUtils.httpPut(HomeActivity.mContext, "question/createques", quesCreateBean, "创建问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao quesDao = new QuesDao();
                questionMoneyBean = quesDao.getQuestionPay((String) obj);
                weixinPay = questionMoneyBean.getWeixin();
                orderBean = questionMoneyBean.getOrder();
                // Payment starts through the handler after both beans are stored.
                mHandler.sendEmptyMessage(5);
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
     * Uploads images one after another by recursing from each success callback with index + 1, so
     * paramsImageBean keeps the image order. With two images: index 0, then 1, then index 2
     * reaches the else branch. A failure stops the chain, and no question is created.
     */
    private void uplodaImage(final List<byte[]> images, final int index) {
        if (index < images.size()) {
            final byte[] image = images.get(index);
            UploadImageBean uploadImage = new UploadImageBean();
            uploadImage.set_t(getToken());
            uploadImage.setImage(image);
            HttpCommonUtils.httpPut(HomeActivity.mContext, "question/uploadimage", uploadImage, "上传图片", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    AskDao askDao = new AskDao();
                    ImageBean imageBean = askDao.getUploadImageBean((String) obj);
                    paramsImageBean.add(imageBean);
                    uplodaImage(images, index + 1);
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

        } else {
            LoggerUtils.e("图片上传完毕");
            mHandler.sendEmptyMessage(DELETE_PHOTO);

        }

    }

    private void initRecyclerView() {
        askingRecycler.setLayoutManager(new LinearLayoutManager(HomeActivity.mContext));
        // The adapter is given mResAskBeans at construction, and the header is added before the
        // list is shown.
        adapter = new AskRecyclerViewAdapter(HomeActivity.mContext, R.layout.me_question_item, mResAskBeans);
        adapter.addHeaderView(headView);
        askingRecycler.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                intent.putExtra("ques_id", mResAskBeans.get(i).getId());
                startActivity(intent);
            }
        });
        askingRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state hides the keyboard of the question field.
                KeyBoardUtils.closeKeybord(expertQuestionContent, getActivity());

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Both load more and retry ask for page pn, which the success callback advances.
        askingRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMore(pn);
            }

            @Override
            public void onReload() {
                getLoadMore(pn);
            }
        });
        askingRecycler.setSampleLoadText("加载更多", "网络异常啦", "没有更多了");
    }

    private void getLoadMore(int p) {
        // No request is sent once the last page is known; a failure leaves pn unchanged, so
        // onReload asks for the same page again.
        if (hasMore) {
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(p);
            HttpCommonUtils.httpPut(getActivity(), "question/noanswer", questionBean, "提问列表", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    AskDao askDao = new AskDao();
                    ResAskListsBean askBean = askDao.getAskLlistsWithoutAnswer((String) obj);
                    LoggerUtils.d("Meida", (String) obj);
                    PageBean pageBean = askBean.getPage();
                    mTempLists = askBean.getList();
                    totalPage = pageBean.getTotal_page();
                    currentPage = pageBean.getPn();
                    // Same paging rule as initData: pn advances only while the server's page is
                    // below total_page.
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn += 1;
                    } else {
                        hasMore = false;
                    }
                    mHandler.sendEmptyMessage(4);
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
    }


    private void initHeadGridView() {
        viewAdapter = new GalleryViewAdapter(getActivity());
        viewAdapter.setData(datas);
        gridViewImage.setAdapter(viewAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell acts as the add tile unless getAdapterCount() is 3; then it opens
                // the gallery like the other cells.
                if (position == viewAdapter.getCount() - 1) {
                    if (viewAdapter.getAdapterCount() == 3) {
                        imageBrower(position, datas);
                    } else {
                        chooseAddImages();
                    }

                } else {
                    imageBrower(position, datas);
                }
            }
        });

    }

    private void chooseAddImages() {
        boolean showCamera = true;
        int selectedMode = 1;
        // Limits the picker to the free slots: with one image chosen, two more can be picked.
        int maxNum = 3 - datas.size();
        Intent intent = new Intent(HomeActivity.mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", showCamera);
        intent.putExtra("select_mode", selectedMode);
        intent.putExtra("max_num", maxNum);
        // The result arrives in onActivityResult with request code PICK_PHOTO.
        startActivityForResult(intent, PICK_PHOTO);
    }

    /**
     * Resets the draft after a question is created or the list is refreshed; the reward choice and
     * the anonymous box keep their state.
     */
    private void clearLocalData() {
        paramsImageByte.clear();
        paramsImageBean.clear();
        expertQuestionContent.setText("");
        datas.clear();
        viewAdapter.setData(datas);
        viewAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Always loads page 1 and replaces the list; both callbacks stop the spinner, guarded in
        // case the view is already destroyed.
        refreshLayout.setRefreshing(true);
        AskListBean askListBean = new AskListBean();
        askListBean.set_t(getToken());
        askListBean.setPn(1);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "question/noanswer", askListBean, "提问列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                AskDao askDao = new AskDao();
                ResAskListsBean askBean = askDao.getAskLlistsWithoutAnswer((String) obj);
                PageBean pageBean = askBean.getPage();
                mResAskBeans = askBean.getList();
                totalPage = pageBean.getTotal_page();
                currentPage = pageBean.getPn();
                if (totalPage > currentPage) {
                    hasMore = true;
                    pn += 1;
                } else {
                    hasMore = false;
                }
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                showToast(failedMessage);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the ViewBinder, so later callbacks see askingRecycler as
        // null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker paths go through the handler as REFRESH_LIST and are appended to datas.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("picker_result");
            Message message = new Message();
            message.obj = result;
            message.what = REFRESH_LIST;
            mHandler.sendMessage(message);
        }
        // The gallery screen returns the remaining paths, which replace datas, so removals made
        // there show in the grid.
        if (requestCode == DELETE_PHOTO) {
            datas = data.getStringArrayListExtra(PHOTOS);
            viewAdapter.setData(datas);
            viewAdapter.notifyDataSetChanged();
        }
    }

    private void setImages2Local(ArrayList<String> result) {
        datas.addAll(result);
        viewAdapter.setData(datas);
        // Setting the adapter again makes the grid redraw with the new paths.
        gridViewImage.setAdapter(viewAdapter);
    }

    /**
     * Reports a status for the order from the last createques response; the server's reply is not
     * used.
     */
    private void notifyPay(int i) {
        NotifyPayParams params = new NotifyPayParams();
        params.set_t(getToken());
        params.setId(orderBean.getId());
        params.setStatus(i);
        HttpCommonUtils.httpPut(getActivity(), "pay/notify", params, "创建提问", new HttpDoneListener() {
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

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            expertQuestionLength.setText(String.valueOf(s.length()));
            // Warns on each change at or above 240 characters; the text itself is not cut here.
            if (s.length() >= 240) {
                Toast.makeText(getActivity(), "字数已达上线", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(getActivity(), PhotosGalleryActivity.class);
        // Opened for result with DELETE_PHOTO so the edited list comes back to onActivityResult.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, DELETE_PHOTO);

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the checked id from the group; an id outside the three cases leaves the reward
        // unchanged.
        int radioButtonId = radioGroup.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.number_five:
                numberMoney = 2;
                break;
            case R.id.number_ten:
                numberMoney = 5;
                break;
            case R.id.number_fifty:
                numberMoney = 10;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onViewCreated and unregistered only here, so one
        // registration lasts for the fragment's whole life.
        if (myReceive != null) {
            getActivity().unregisterReceiver(myReceive);
        }
    }

}

/*
 * Shows the signed-in user's profile page: a header built from the stored user record, a coin
 * balance or a packets marker, a message badge, and rows that open other screens or log out.
 * onCreateView inflates and binds the views. onViewCreated then fills the header, attaches one
 * click listener to the rows, starts two asynchronous HTTP requests for the coin balance and the
 * notice count, and registers a receiver that updates the badge. onResume repeats the balance
 * request and the header fill, so the page picks up changes made on other screens. onDestroyView
 * unbinds the views, which nulls the fields, so the request callbacks check a field for null
 * before touching views.
 */
package com.obveren.meida.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.app.ActivityTask;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.MsgDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.ResMsgBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.activity.LoginActivity;
import com.obveren.meida.ui.activity.MessageActivity;
import com.obveren.meida.ui.activity.UserGuideActivity;
import com.obveren.meida.ui.activity.me.AboutMeiDaActivity;
import com.obveren.meida.ui.activity.me.AddMeidaActivity;
import com.obveren.meida.ui.activity.me.AnswerActivity;
import com.obveren.meida.ui.activity.me.AttentionActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.ui.activity.me.EarningsActivity;
import com.obveren.meida.ui.activity.me.HearOfActivity;
import com.obveren.meida.ui.activity.me.InterestActivity;
import com.obveren.meida.ui.activity.me.InvitationFriendActivity;
import com.obveren.meida.ui.activity.me.MoneyActivity;
import com.obveren.meida.ui.activity.me.QuestioningActivity;
import com.obveren.meida.ui.activity.me.UserSettingActivity;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.utils.SelreRixUtils;
import com.obveren.meida.widget.CircleImageView;

public class MeFragment extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.me_setting_tv)
    TextView meSettingTv;
    @Bind(R.id.ori_avatar)
    CircleImageView oriAvatar;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_brief)
    TextView tvUserBrief;
    @Bind(R.id.tv_user_Introduction)
    TextView tvUserIntroduction;
    @Bind(R.id.linear_me_ask)
    LinearLayout linearMeAsk;
    @Bind(R.id.linear_me_listen)
    LinearLayout linearMeListen;
    @Bind(R.id.linear_me_answer)
    LinearLayout linearMeAnswer;
    @Bind(R.id.linear_me_collect)
    LinearLayout linearMeCollect;
    @Bind(R.id.linear_me_attention)
    LinearLayout linearMeAttention;
    @Bind(R.id.linear_me_earnings)
    LinearLayout linearMeEarnings;
    @Bind(R.id.linear_me_money)
    LinearLayout linearMeMoney;
    @Bind(R.id.is_verified)
    ImageView isVerified;
    @Bind(R.id.linear_my_currency)
    LinearLayout linearMyCurrency;
    @Bind(R.id.linear_about_meida)
    LinearLayout linearAboutMeida;
    @Bind(R.id.ll_exit)
    public LinearLayout llExitLayout;
    @Bind(R.id.currency_tv)
    TextView currencyTv;
    @Bind(R.id.linear_me_message)
    LinearLayout linearMeMessage;
    @Bind(R.id.tv_user_pay)
    TextView tvUserPay;
    @Bind(R.id.message_hint)
    ImageView messageHint;
    @Bind(R.id.linear_me_add)
    LinearLayout linearMeAdd;
    /**
     * Shown in place of currencyTv by initCurrencyTv; the two views are toggled against each
     * other.
     */
    @Bind(R.id.linear_me_packets)
    TextView linearMePackets;
    @Bind(R.id.linear_me_guide)
    LinearLayout linearMeGuide;
    /**
     * 哒币余额
     */
    private String currencyResidualData;
    /**
     * 网络请求过来的信息
     */
    private ResMsgBean resMsgBean;
    @Bind(R.id.tv_user_pay_lv)
    LinearLayout tvUserPayLv;
    /**
     * Non-null exactly while registered with the activity: it is created and registered in
     * onViewCreated, then unregistered and cleared in onDestroyView.
     */
    private MessageReceiver receiver;
    @Bind(R.id.linear_me_invitation)
    LinearLayout linearMeInvitation;//邀请好友
    /**
     * 分享认证
     */
    private String isOpen;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // from XML; the container argument goes unused.
        View  view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
        // Must run before onViewCreated, because initView and initEvent dereference the bound
        // fields directly.
        ButterKnife.bind(this,view);
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView and initEvent need the fields bound in onCreateView. On a first showing
        // onResume runs right after this, so initView and initResidualData run twice; both only
        // overwrite view state, so the second run repeats the same result.
        initView();
        initEvent();
        initResidualData();
        initMessage();
        // The null check keeps a second registration from happening while one receiver is live.
        // Passing the permission means only senders holding ConstantValues.BROADCAST_PERMISSION
        // reach the receiver, and the null scheduler delivers onReceive on the main thread.
        if (receiver == null) {
            receiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.obveren.APP_MESSAGE");
            getActivity().registerReceiver(receiver,filter, ConstantValues.BROADCAST_PERMISSION, null);
        }

    }

    /**
     * The default avatar icon is shown while loading, for an empty URI and on failure. Loaded
     * bitmaps are cached in memory and on disk.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * 初始化数据
     */
    private void initView(){
       // When getUser returns null, none of the header views change.
       UserBean bean= getUser();
        if(bean!=null){
            if (bean.getIs_verified() == 1) {//已认证
                tvUserPayLv.setVisibility(View.VISIBLE);
                isVerified.setVisibility(View.VISIBLE);
                linearMeAnswer.setVisibility(View.VISIBLE);
                // Worked case: "250" gives 250.0f, and 250.0f/100 is 2.5, shown as "2.5"; "100"
                // shows "1.0". A null value skips parsing and shows "0", while "" skips parsing
                // but passes the next test and shows "0.0". Text that is not a number makes
                // Float.valueOf throw NumberFormatException.
                float moneyWanted = 0;
                if (bean.getNum_of_verified() != null && !bean.getNum_of_verified().equals("")) {
                    moneyWanted = Float.valueOf(bean.getNum_of_verified());
                }
                if (bean.getNum_of_verified() != null && !bean.getNum_of_verified().equals("0")) {
                    tvUserPay.setText(""+moneyWanted/100);
                } else {
                    tvUserPay.setText("0");
                }
            } else {
                isVerified.setVisibility(View.GONE);
                linearMeAnswer.setVisibility(View.GONE);
            }
            // The placeholder prompt below replaces the brief when the stored short description is
            // null or empty.
            tvUserName.setText(bean.getName());//更改姓名
            tvUserBrief.setText(bean.getShort_desc());
            if (bean.getShort_desc() == null || bean.getShort_desc().equals("")) {
                tvUserBrief.setText("写个介绍呗,让更多人了解你!");
            }
            tvUserIntroduction.setText(bean.getBrief());
            // The avatar URL comes from the same "login_state" store that exit() blanks. An empty
            // value shows the default icon without a load.
            SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("login_state", Context.MODE_MULTI_PROCESS);
            String avatar_url = sharedPreferences.getString("useravatar", "");
            if (avatar_url != null && !avatar_url.equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(avatar_url, oriAvatar, imageOptions);
            } else {
                oriAvatar.setImageResource(R.mipmap.icon_no_avater);
            }
            // The "friend" preference defaults to "0". Only "1" makes the invitation row visible,
            // and this method never hides the row again.
            isOpen= SharedPreferencesUtil.getString(getActivity(),"friend","0");
           if(isOpen.equals("1")){//显示邀请好友
               linearMeInvitation.setVisibility(View.VISIBLE);
           }
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        // Every row shares this fragment as its listener, and onClick tells them apart by view id.
        meSettingTv.setOnClickListener(this);
        linearMeAnswer.setOnClickListener(this);
        linearMeAsk.setOnClickListener(this);
        linearMeAttention.setOnClickListener(this);
        linearMeCollect.setOnClickListener(this);
        linearMeEarnings.setOnClickListener(this);
        linearMeListen.setOnClickListener(this);
        linearMeMoney.setOnClickListener(this);
        llExitLayout.setOnClickListener(this);
        linearMyCurrency.setOnClickListener(this);
        linearAboutMeida.setOnClickListener(this);
        linearMeMessage.setOnClickListener(this);
        linearMeAdd.setOnClickListener(this);
        linearMeGuide.setOnClickListener(this);
        linearMeInvitation.setOnClickListener(this);
    }

    /**
     * 获取消息通知
     */
    private void initMessage(){
        // Sends the user's token to "notice/all". The response carries the unread count that
        // drives the message badge.
        UserToken token=new UserToken();
        token.set_t(getToken());
        HttpCommonUtils.httpPut(getActivity(),"notice/all", token, "获取消息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object JSON, String action) {
                MsgDao msgDao=new MsgDao();
                // The success payload is cast to String and parsed by MsgDao. The parsed bean is
                // kept in resMsgBean.
                resMsgBean=msgDao.getResMsgBeans((String) JSON);
                if (messageHint != null) {//回复可能在界面销毁、控件解绑之后才到
                    setIndexBadge(resMsgBean.getCount());
                }
            }

            @Override
            public void requestFailed(int code, String msg, String action) {
                // On failure any open dialog is dismissed and the error is logged, and the badge
                // keeps its current state.
                DialogManager.dimissDialog();
                LoggerUtils.e(msg+":"+code);
            }

            @Override
            public void requestEmpty(String msg, String action) {
            }
        });
    }

    /**
     * A null count leaves the badge unchanged, "0" hides it, and any other integer such as "3"
     * shows it. Text that is not an integer makes Integer.parseInt throw NumberFormatException.
     * MessageReceiver feeds this from the broadcast "flag" extra as well.
     */
    private void setIndexBadge(String count) {
        if(count!=null){
            int amoutCount=Integer.parseInt(count);
            if (amoutCount == 0) {
                messageHint.setVisibility(View.GONE);
            } else {
                messageHint.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields that late request callbacks test. Clearing receiver
        // after unregistering lets the next onViewCreated register a fresh one.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onClick(View v) {
        // Every case opens one activity for its row, except ll_exit, which asks for confirmation
        // first. Ids not listed fall through and do nothing.
        Intent intent=null;
        switch (v.getId()){
            case R.id.me_setting_tv:
                intent=new Intent(getActivity(), UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_ask:
                intent=new Intent(getActivity(), QuestioningActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_listen:
                intent=new Intent(getActivity(), HearOfActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_invitation://邀请好友
                intent=new Intent(getActivity(), InvitationFriendActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_my_currency://哒币
                intent=new Intent(getActivity(), CurrencyActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_earnings:
                intent=new Intent(getActivity(), EarningsActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_message:
                intent=new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_collect:
                intent=new Intent(getActivity(), InterestActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_attention:
                intent=new Intent(getActivity(), AttentionActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_answer:
                intent=new Intent(getActivity(), AnswerActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_add:
                intent=new Intent(getActivity(), AddMeidaActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_money:
               intent=new Intent(getActivity(), MoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_me_guide:
                intent=new Intent(getActivity(), UserGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_about_meida:
                intent=new Intent(getActivity(), AboutMeiDaActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_exit:
                //退出对话框
                exitDialog();
                break;
        }

    }


    /**
     * 退出登录
     */
    private void exitDialog() {
        // Confirming runs exit() and then closes the dialog; cancelling only closes it.
        DialogManager.showConfirmDialog(getActivity(), "退出登录", "您确定退出登录", "确定", "取消", new DialogManager.OnConfirmListener() {
            @Override
            public void Ok() {
                exit();
                DialogManager.dimissDialog();
            }

            @Override
            public void cancel() {
                DialogManager.dimissDialog();
            }
        });
    }
    //个人哒币数量
    private void initResidualData() {
        // Fetches the coin balance from "user/coin". This runs from both onViewCreated and
        // onResume, so the figure is refreshed whenever the page comes back.
        UserToken token = new UserToken();
        token.set_t(getToken());
        HttpCommonUtils.httpPut(getActivity(), "user/coin", token, "哒币余额", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object JSON, String action) {
                QuesDao dao=new QuesDao();
                // The balance is stored before the null check, so it stays kept even when the view
                // is already gone.
                currencyResidualData=dao.getCoinResidual((String) JSON);
                if (currencyTv != null) {//回复可能在界面销毁、控件解绑之后才到
                    initCurrencyTv();
                }

            }

            @Override
            public void requestFailed(int code, String msg, String action) {
               // On failure the message is logged and shown as a toast, and currencyTv keeps its
               // previous text.
               LoggerUtils.d(msg);
                showToast(msg);
            }

            @Override
            public void requestEmpty(String msg, String action) {

            }
        });
    }
   //是否有红包
    private void initCurrencyTv() {
        // When getIconNum() is "" or "0", the balance is shown ("0" if none was parsed) and the
        // packets view is hidden. Any other value hides the balance and shows the packets view
        // instead.
        if (getIconNum().equals("")||getIconNum().equals("0")){
            currencyTv.setVisibility(View.VISIBLE);
            linearMePackets.setVisibility(View.GONE);
            if (currencyResidualData != null && !currencyResidualData.equals("")) {
                currencyTv.setText(currencyResidualData);
            } else {
                currencyTv.setText("0");
            }
        }else{
            linearMePackets.setVisibility(View.VISIBLE);
            currencyTv.setVisibility(View.GONE);
        }

    }


    /**
     * 退出
     */
    private void exit() {
        // Logout: it unsubscribes the user's push topic, resets the session flags, blanks the
        // login keys, finishes the activities and opens the login screen.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login_state", Context.MODE_MULTI_PROCESS);
        sharedPreferences.getString("userid","");
        //==========退出推送
        String id = sharedPreferences.getString("userid", "");
        // For a stored userid of "42" the topic is "user_42"; an empty id gives "user_".
        String topic = "user_" + id;
        SelreRixUtils.unSubscribeTopic(getActivity(), topic);//删除当前的id
        // These flags go through SharedPreferencesUtil, separate from the "login_state" store
        // edited below.
        SharedPreferencesUtil.setBoolean(getActivity(),"is_login",false);//是否继续登录
        SharedPreferencesUtil.setBoolean(getActivity(),"home_is_show",false);
        SharedPreferencesUtil.setBoolean(getActivity(),"me_is_show",false);
        SharedPreferencesUtil.setBoolean(getActivity(),"currency_is_show",false);
        SharedPreferencesUtil.setString(getActivity(),"user_details","");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", "");
        editor.putString("useravatar", "");
        editor.putString("username", "");
        editor.putString("userid", "");
        editor.putString("coin_num", "");
        // commit writes synchronously, so the blanked token and user keys are stored before the
        // login screen is started.
        editor.commit();//提交修改
        ActivityTask.finishAllActivity();
        // LoginActivity is started after ActivityTask.finishAllActivity, so it becomes the screen
        // left showing.
        Intent lIntent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(lIntent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // Reloads the balance and the header each time the page resumes, so edits made on other
        // screens, such as the name or the avatar, show up here.
        super.onResume();//当前界面显示
        initResidualData();
        initView();
    }

    /**
     * Lives only between onViewCreated and onDestroyView, so messageHint is bound whenever it
     * runs. A missing "flag" extra yields null, which leaves the badge unchanged.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String flag = intent.getStringExtra("flag");
                setIndexBadge(flag);
            }
        }
    }
}

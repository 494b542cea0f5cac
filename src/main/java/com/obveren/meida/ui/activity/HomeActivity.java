/*
 * Hosts the main four-tab screen and runs its start-up requests. onCreate binds views, builds the
 * tab bar and the four fragments, asks for version data and the user profile, then picks a first
 * tab from the "search" extra and may offer a coupon dialog. The fragments are held in static
 * fields that initTabLayout creates and that onTabSelect, initVariable and the dialog later use.
 * Responses come back through HttpDoneListener callbacks. The version code goes through mHandler
 * to an update check, and the profile is saved to preferences before the push service starts. The
 * notice count, fetched again on each resume, sets the dot on the fourth tab and is broadcast.
 */
package com.obveren.meida.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.MsgDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.TabEntity;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.HomeVersionBean;
import com.obveren.meida.entity.result.ResMsgBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.manager.UpdateManager;
import com.obveren.meida.manager.WelfareDialog;
import com.obveren.meida.service.MyPushService;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.ui.fragment.AskingFragment;
import com.obveren.meida.ui.fragment.ListenerFragment;
import com.obveren.meida.ui.fragment.MeFragment;
import com.obveren.meida.ui.fragment.RankingFragment;
import com.obveren.meida.utils.AppUtils;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 页面介绍:应用首页
 */
public class HomeActivity extends BaseActivity implements OnTabSelectListener {
    /**
     * Tags given to replace and add, one per tab fragment.
     */
    private String LISTENER_TAG = "listener";
    private String ASK_TAG = "ask";
    private String ME_TAG = "me";
    private String RANK_TAG = "rank";
    @Bind(R.id.tabs)
    public CommonTabLayout tabLayout;
    /**
     * Built in initTabLayout from the three parallel arrays below, where index i of titles,
     * selected icons and unselected icons forms tab i. The arrays must therefore stay the same
     * length and order, and index 3 is the tab that the badge and coupon dialog address.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTitles = {"收听", "提问", "排行", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_listen_normal, R.mipmap.ic_ask_normal,
            R.mipmap.ic_ranking_normal, R.mipmap.ic_me_normal
    };
    private int[] mIconSelectIds = {
            R.mipmap.ic_listen_select, R.mipmap.ic_ask_select,
            R.mipmap.ic_ranking_select, R.mipmap.ic_me_select
    };
    /**
     * Static, so they are shared across instances; each initTabLayout call replaces them. onCreate
     * must therefore run initTabLayout before initVariable and ifIsIconNum use them.
     */
    private static ListenerFragment listenerFragment;
    private static AskingFragment askingFragment;
    private static RankingFragment rankingFragment;
    private static MeFragment meFragment;
    /**
     * Read from the "search" extra: 1 opens the second tab, 2 the third, any other value keeps the
     * first.
     */
    private int searchInt = 0;
    /**
     * Static reference to the most recently created instance, used by the network calls and by
     * dp2px.
     */
    public static Context mContext;
    private Intent mIntent;
    private UserBean user;
    private DisplayMetrics dm;
    /**
     * Time of the last prompting back press, compared against a 2000 ms window in onBackPressed; 0
     * means no pending prompt.
     */
    private long exitTime = 0;
    private ResMsgBean resMsgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mContext = this;
        initToolbar();
        // Must come before initVariable and ifIsIconNum, which use the fragments and tab bar
        // created here.
        initTabLayout();
        initVersionData();
        initUserData();
        initVariable();
        ifIsIconNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the notice badge each time the screen comes back to the foreground; the
        // profile callback also calls initMessage once after login data arrives.
        initMessage();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.content_main;
    }

    /**
     * 是否有优惠卷
     */
    private void ifIsIconNum() {
        // The dialog appears only when getIconNum is non-null, not "0" and not empty, and the
        // stored "alread_exist" also holds a value other than "" or "0".
        if (getIconNum() != null && !getIconNum().equals("0") && !getIconNum().equals("")) {
            String alread_exist = sharedPreferences.getString("alread_exist", "");
            if (!alread_exist.equals("") && !alread_exist.equals("0")) {
                WelfareDialog.Builder builder = new WelfareDialog.Builder(HomeActivity.this);
                builder.setMessage(getIconNum());
                // Both buttons reset "alread_exist" to empty, so the dialog is not offered again
                // until that preference is set to a value once more.
                builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("alread_exist", "");
                        editor.commit();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("欣然接纳", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("alread_exist", "");
                        editor.commit();
                        // replace swaps the container content for meFragment, and setCurrentTab(3)
                        // then highlights the matching fourth tab so bar and content agree.
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.layout_fragment, meFragment, ME_TAG).commit();
                        tabLayout.setCurrentTab(3);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            searchInt = mIntent.getIntExtra("search", 0);
        }
        // Value 1 replaces the container content with askingFragment directly and highlights the
        // second tab.
        if (searchInt == 1) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.layout_fragment, askingFragment, ASK_TAG).commit();
            tabLayout.setCurrentTab(1);
        }
        if (searchInt == 2) {
            // Resets the ranking fragment's currentPages to 1 before showing it through
            // onTabSelect, and then highlights the third tab.
            rankingFragment.currentPages = 1;
            onTabSelect(2);
            tabLayout.setCurrentTab(2);
        }
    }

    /**
     * 自己的信息
     */
    private void initUserData() {
        UserToken bean = new UserToken();
        bean.set_t(getToken());
        HttpCommonUtils.httpPut(mContext, "user/get", bean, "获取用户详情", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao = new QuesDao();
                // The response body string is parsed into a UserBean. Id and name are always
                // stored, but the avatar's M value is stored only when an avatar object exists.
                user = dao.getUser((String) obj);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("userid", user.getId());
                if (user.getAvatar() != null) {
                    editor.putString("useravatar", user.getAvatar().getM());
                }
                editor.putString("username", user.getName());
                editor.commit();
                // "user_details" is first cleared and then set to the Gson JSON of the whole user,
                // for reading by other screens.
                SharedPreferencesUtil.setString(mContext, "user_details","");
                SharedPreferencesUtil.setString(mContext, "user_details", new Gson().toJson(user));
                // The push service starts only after a successful profile fetch, and the notice
                // count is requested again at that point.
                startMyService();
                initMessage();
            }

            @Override
            public void requestEmpty(String message, String action) {
                showToast(message);
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }

    /**
     * 消息
     */
    private void initMessage() {
        UserToken userToken = new UserToken();
        userToken.set_t(getToken());
        HttpCommonUtils.httpPut(HomeActivity.this, "notice/all", userToken, "获取消息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                MsgDao msgDao = new MsgDao();
                // The parsed result is kept in resMsgBean, which setIndexBadge reads right after;
                // an empty response leaves the previous badge unchanged.
                resMsgBean = msgDao.getResMsgBeans((String) obj);
                setIndexBadge();
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // Closes any dialog shown by DialogManager and logs the message with its code; the
                // badge keeps its previous state.
                DialogManager.dimissDialog();
                LoggerUtils.e(failedMessage + ":" + failedCode);
            }
        });
    }


    /**
     * 显示消息
     */
    private void setIndexBadge() {
        // Broadcasts the raw count string, which may be null, under
        // ConstantValues.BROADCAST_PERMISSION, so only receivers holding that permission get it.
        Intent intent = new Intent("com.obveren.APP_MESSAGE");
        intent.putExtra("flag", resMsgBean.getCount());
        sendBroadcast(intent, ConstantValues.BROADCAST_PERMISSION);
        // The count is a string. A null or "0" value hides the fourth tab's badge, and a positive
        // value such as "5" shows a plain dot sized 8.5 dp rather than the number. A negative
        // value leaves the badge as it was, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (resMsgBean.getCount() == null) {
            tabLayout.hideMsg(3);
        } else if (Integer.parseInt(resMsgBean.getCount()) == 0) {
            tabLayout.hideMsg(3);
        } else if (Integer.parseInt(resMsgBean.getCount()) > 0) {
            tabLayout.showDot(3);
            MsgView msgView = tabLayout.getMsgView(3);
            if (msgView != null) {
                UnreadMsgUtils.setSize(msgView, dp2px(8.5f));
            }
        }
    }


    /**
     * 开启服务
     */
    private void startMyService() {
        Intent startServiceIntent = new Intent(this, MyPushService.class);
        startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(startServiceIntent);
    }

    /**
     * 切换
     */
    private void initTabLayout() {
        for (int i = 0; i < mTitles.length; i++) {
            // Tab i pairs title i with selected icon i and unselected icon i, so the tab order
            // follows mTitles.
            mTabEntities.add(new TabEntity(mTitles[i],
                    mIconSelectIds[i], mIconUnselectIds[i]));
        }
        dm = getResources().getDisplayMetrics();
        tabLayout.setTabData(mTabEntities);
        listenerFragment = new ListenerFragment();
        askingFragment = new AskingFragment();
        rankingFragment = new RankingFragment();
        meFragment = new MeFragment();
        // The first tab's fragment goes in with replace; later switches in onTabSelect use hide,
        // add and show, so fragments already added keep their state.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.layout_fragment, listenerFragment, LISTENER_TAG).commit();
        tabLayout.setOnTabSelectListener(this);
    }

    /**
     * 首页工具条
     */
    private void initToolbar() {
        setToolbarTitle("首页");
    }

    /**
     * 获取应用信息
     */
    private void initVersionData() {
        UserToken bean = new UserToken();
        bean.set_t("");
        HttpCommonUtils.httpPut(HomeActivity.this, "home/v", bean, "获取应用信息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao = new QuesDao();
                HomeVersionBean homeVersionBean = dao.getHomeV((String) obj);
                // Stores the Android download URL under "download_url" and passes the Android
                // version code to mHandler as message 0.
                SharedPreferencesUtil.setString(mContext, "download_url", homeVersionBean.getAnd().getUrl());
                Message message = new Message();
                message.obj = homeVersionBean.getAnd().getCode();
                message.what = 0;
                // mHandler was created on the main thread, so the update check and any dialog it
                // opens run there whichever thread this callback uses.
                mHandler.sendMessage(message);
            }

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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    UpdateManager updateManager = new UpdateManager(HomeActivity.this);
                    // msg.obj holds the boxed code and is unboxed here. The update check runs only
                    // when the server code is strictly higher: server 12 against installed 11
                    // triggers it, while 11 against 11 does not.
                    int versionCode = (int) msg.obj;
                    int installedVersionCode = AppUtils.getVersionCode(HomeActivity.this);
                    if (versionCode > installedVersionCode) {
                        updateManager.checkUpdateInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last prompt, shows the toast and
        // records the time; a second press within 2000 ms finishes. For example, a press at 0 ms
        // prompts, one at 1500 ms then exits, but one at 2500 ms would prompt again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出美答", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            exitTime = 0;
            finishCurrentActivity();
        }
    }

    /**
     * 切换页面
     */
    @Override
    public void onTabSelect(int position) {
        // Each case hides the other three fragments and shows the chosen one, first adding it with
        // its tag if it is not yet added. Positions 0 to 3 follow the mTitles order, and any other
        // position commits nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (!listenerFragment.isAdded()) {
                    transaction.hide(askingFragment).hide(meFragment).
                            hide(rankingFragment).add(R.id.layout_fragment, listenerFragment, LISTENER_TAG).
                            show(listenerFragment).commit();
                } else {
                    transaction.hide(askingFragment).hide(meFragment).
                            hide(rankingFragment).show(listenerFragment).commit();
                }
                break;
            case 1:
                if (!askingFragment.isAdded()) {
                    transaction.hide(listenerFragment).hide(meFragment).
                            hide(rankingFragment).add(R.id.layout_fragment, askingFragment, ASK_TAG).
                            show(askingFragment).commit();
                } else {
                    transaction.hide(listenerFragment).hide(meFragment).
                            hide(rankingFragment).show(askingFragment).commit();
                }
                break;
            case 2:
                if (!rankingFragment.isAdded()) {
                    transaction.hide(listenerFragment).hide(meFragment).
                            hide(askingFragment).add(R.id.layout_fragment, rankingFragment, RANK_TAG).
                            show(rankingFragment).commit();
                } else {
                    transaction.hide(listenerFragment).hide(meFragment).
                            hide(askingFragment).show(rankingFragment).commit();
                }
                break;
            case 3:
                if (!meFragment.isAdded()) {
                    transaction.hide(askingFragment).hide(listenerFragment).
                            hide(rankingFragment).add(R.id.layout_fragment, meFragment, ME_TAG).
                            show(meFragment).commit();
                } else {
                    transaction.hide(askingFragment).hide(listenerFragment).
                            hide(rankingFragment).show(meFragment).commit();
                }
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 8.5 dp at density
     * 3.0 gives 25.5 + 0.5 = 26 px. The density is read through the static mContext.
     */
    protected int dp2px(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}

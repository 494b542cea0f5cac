/*
 * Shows one expert's profile, a follow toggle and a paged list of that expert's answers. onCreate
 * sends two independent requests, one for the profile and one for the first answer page. Each
 * callback stores its result in fields and posts a what-code to mHandler, which then draws the
 * profile or the list. Later pages come from the list's pull-up listener through getLoadMore,
 * which shares pn, hasMore, totalPage and currentPage with initData, so each reply decides whether
 * another page may be requested. The follow box is wired only after the profile arrives, because
 * its click reads mUserBean.
 */
package com.obveren.meida.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.dao.RQuesdDao;
import com.obveren.meida.entity.PageBean;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.AnswerParams;
import com.obveren.meida.entity.params.UserDetail;
import com.obveren.meida.entity.params.UserFollowBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.res.ResUDBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.adapter.QuestioningAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.JsonUtils;
import com.obveren.meida.utils.NetworkHelper;
import com.obveren.meida.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An expert's page: profile from "user/get", a follow toggle ("user/follow") and the expert's
 * answers ("user/answer" with uid), paged as in AnswerActivity. Started with "user_id" and
 * "user_name".
 */
public class ExpertDetailsActivity extends BaseActivity {

    private LoadMoreRecylerView recyclerView;
    private ImageView ivEmptyView;
    private CircleImageView expertAvatar;
    private TextView expertName;
    private ImageView expertVerify;
    private TextView expertShortDesc;
    private TextView expertBrief;
    private CheckBox expertFollow;

    /**
     * The expert's id from the intent; it is sent as id to the profile request and as uid to the
     * follow and answer requests.
     */
    private String mUserId;
    private String mUserName;
    /**
     * Null until the profile reply is parsed. showUser, showFollow and attentionExpert all read
     * it, which is why the follow box gets its click listener only in showUser.
     */
    private UserBean mUserBean;

    private QuestioningAdapter adapter;
    /**
     * The rows the list shows. initData replaces it with the first page's list, and item clicks
     * index into it.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<>();
    /**
     * The page most recently fetched by getLoadMore, held until handler case 2 appends it.
     */
    private List<IndexRecBean> mTempLists = new ArrayList<>();
    private PageBean mPageBean;
    /**
     * The next page to request. It starts at 1 and grows by one only when a reply says more pages
     * follow, so a failed load leaves it unchanged and a reload asks for the same page again.
     * Example: replies for pages 1 and 2 of 3 move it to 2 and then 3; the reply for page 3 clears
     * hasMore and leaves pn at 3.
     */
    private int pn = 1;
    private int totalPage;//总页数
    private int currentPage;//当前页
    private boolean hasMore = true;//是否有下页

    /**
     * Avatar display settings: the image is stretched to the view, cached in memory and on disk,
     * and faded in over 200 ms. The default avatar shows while loading, for an empty URL and when
     * the load fails.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(200)).build();

    /**
     * 0 shows the profile, 1 the first page of answers, 2 appends a later page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showUser();
                    break;
                case 1:
                    // setNewData is needed because initData replaced mQuesLists with a new list
                    // object, while the adapter still holds the list it was built with.
                    adapter.setNewData(mQuesLists);
                    recyclerView.setAdapter(adapter);
                    // When the first page is also the last (for example total_page 1 and pn 1),
                    // the footer switches to its end state at once.
                    if (totalPage == currentPage) {
                        recyclerView.setDataEnd();
                    }
                    break;
                case 2://加载更多
                    // hasMore was already updated from this page's reply, so false means the
                    // appended page was the last one.
                    if (hasMore) {
                        recyclerView.onRefreshComplete();
                        adapter.addData(mTempLists);
                    } else {
                        adapter.addData(mTempLists);
                        recyclerView.setDataEnd();
                    }
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.expert_details_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (LoadMoreRecylerView) findViewById(R.id.recyclerView);
        ivEmptyView = (ImageView) findViewById(R.id.epmty_view);
        expertAvatar = (CircleImageView) findViewById(R.id.expert_avatar);
        expertName = (TextView) findViewById(R.id.expert_name);
        expertVerify = (ImageView) findViewById(R.id.expert_verify);
        expertShortDesc = (TextView) findViewById(R.id.expert_short_desc);
        expertBrief = (TextView) findViewById(R.id.expert_brief);
        expertFollow = (CheckBox) findViewById(R.id.expert_follow);

        mUserId = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_name");
        setToolbarTitle(mUserName);
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        // initRecyclerView creates the adapter and listeners that handler cases 1 and 2 use, so it
        // runs before either request is sent.
        initRecyclerView();
        initUserData();
        initData();
    }

    /**
     * 用户详情
     */
    private void initUserData() {
        UserDetail params = new UserDetail();
        params.set_t(getToken());
        params.setId(mUserId);
        HttpCommonUtils.httpPut(this, "user/get", params, "用户详情", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao quesDao = new QuesDao();
                mUserBean = quesDao.getUser((String) obj);
                // getUser does not read the follow state; it is the user's "is_follow".
                mUserBean.setIsFollow(JsonUtils.getJsonObject((String) obj).optJSONObject("user").optInt("is_follow"));
                // Posting to mHandler, which was created along with the activity, makes showUser
                // run from the main thread's message queue.
                mHandler.sendEmptyMessage(0);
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

    private void showUser() {
        expertName.setText(mUserBean.getName());
        expertShortDesc.setText(mUserBean.getShort_desc());
        expertBrief.setText(mUserBean.getBrief());
        // A user without an avatar object gets the default icon. One with an avatar loads its
        // getS() URL, and imageOptions covers an empty URL or a failed load.
        if (mUserBean.getAvatar() != null) {
            ImageLoader.getInstance().displayImage(mUserBean.getAvatar().getS(), expertAvatar, imageOptions);
        } else {
            expertAvatar.setImageResource(R.mipmap.icon_no_avater);
        }
        // The badge shows only when is_verified is 1; any other value hides it.
        expertVerify.setVisibility(mUserBean.getIs_verified() == 1 ? View.VISIBLE : View.GONE);
        showFollow();
        // The follow box appears and becomes clickable only once mUserBean exists.
        expertFollow.setVisibility(View.VISIBLE);
        expertFollow.setOnClickListener(this);
    }

    private void showFollow() {
        // Only 1 counts as followed; any other stored value shows the unfollowed text.
        if (mUserBean.getIsFollow() == 1) {
            expertFollow.setChecked(true);
            expertFollow.setText("已关注");
        } else {
            expertFollow.setChecked(false);
            expertFollow.setText("关注TA");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.expert_follow:
                // The box shows the stored state until the request succeeds.
                showFollow();
                // Sends the opposite of the stored state. A stored 1 sends 0 (unfollow); a stored
                // 0 or any other value sends 1.
                attentionExpert(mUserBean.getIsFollow() == 1 ? 0 : 1);
                break;
        }
    }

    /**
     * Follows (state 1) or unfollows (state 0) the expert.
     */
    private void attentionExpert(final int state) {
        // The loading dialog is closed in each of the three callbacks below.
        DialogManager.showLoading(this);
        UserFollowBean followBean = new UserFollowBean();
        followBean.set_t(getToken());
        followBean.setUid(mUserId);
        followBean.setFollow(state);
        HttpCommonUtils.httpPut(this, "user/follow", followBean, "关注用户", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast(state == 1 ? "已关注" : "取消关注");
                // The stored state changes only on success, so a failed or empty reply leaves the
                // box as it was.
                mUserBean.setIsFollow(state);
                showFollow();
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }

    /**
     * 专家的回答，第一页
     */
    private void initData() {
        // Without a network no request is sent; the list is hidden and the network-error image
        // takes its place.
        if (!NetworkHelper.isNetworkConnected(this)) {//无网
            recyclerView.setVisibility(View.GONE);
            ivEmptyView.setVisibility(View.VISIBLE);
            ivEmptyView.setBackgroundResource(R.mipmap.icon_network_error);
        } else {
            View loadingView = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
            // A progress view fills the list's empty slot until the first page arrives.
            recyclerView.showEmptyView(loadingView);
            AnswerParams params = new AnswerParams();
            params.set_t(getToken());
            params.setPn(1);
            params.setUid(mUserId);
            HttpCommonUtils.httpPut(this, "user/answer", params, "专家回答", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    mQuesLists.clear();
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    mQuesLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();
                    // An empty first page shows the no-answer image and never posts to the
                    // handler, so the list stays hidden.
                    if (mQuesLists.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ivEmptyView.setVisibility(View.GONE);
                        totalPage = mPageBean.getTotal_page();
                        currentPage = mPageBean.getPn();
                        // Example: total_page 3 and pn 1 leave hasMore true and advance pn to 2,
                        // while total_page 1 and pn 1 set hasMore to false.
                        if (totalPage > currentPage) {
                            hasMore = true;
                            pn = pn + 1;
                        } else {
                            hasMore = false;
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.empty_answer);
                    }
                }

                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // A failure keeps a list that is already shown and only reports the message.
                    // With nothing shown, it falls back to the no-answer image.
                    if (mQuesLists.size() > 0) {
                        showToast(failedMessage);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.empty_answer);
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestioningAdapter(this, R.layout.app_item, mQuesLists, getUserDetails().getId());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent in = new Intent(ExpertDetailsActivity.this, AnswerQuestionActivity.class);
                // Opens the tapped question by its id; the adapter position indexes mQuesLists.
                in.putExtra("ques_id", mQuesLists.get(i).getQuesId());
                startActivity(in);
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-up and retry both ask for page pn, which advances only after a successful
                // reply.
                getLoadMore(pn);
            }

            @Override
            public void onReload() {
                getLoadMore(pn);
            }
        });
        // Footer texts for the loading, network-error and no-more states.
        recyclerView.setSampleLoadText("加载更多", "网络异常啦", "没有更多了");
    }

    /**
     * 加载更多
     */
    private void getLoadMore(int pageNum) {
        // Once a reply has cleared hasMore, further pull-ups send nothing.
        if (hasMore) {
            AnswerParams params = new AnswerParams();
            params.set_t(getToken());
            params.setPn(pageNum);
            params.setUid(mUserId);
            HttpCommonUtils.httpPut(this, "user/answer", params, "专家回答", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    mTempLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();
                    // Each reply overwrites the page counters, so the latest page decides whether
                    // another one can be loaded.
                    totalPage = mPageBean.getTotal_page();
                    currentPage = mPageBean.getPn();
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn = pn + 1;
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
                    // Ends the footer's loading state before reporting the error. pn is unchanged,
                    // so the next attempt asks for the same page.
                    recyclerView.onRefreshComplete();
                    showToast(failedMessage);
                }
            });
        }
    }
}

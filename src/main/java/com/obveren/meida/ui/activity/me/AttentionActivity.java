/*
 * Lists the users followed by the account behind getToken() as a paged list from the
 * "user/follows" endpoint, and opens a user's detail screen on tap. onCreate binds the views, sets
 * up the list and its load-more listener, then requests page 1. Each response is split into its
 * "list" and "page" JSON parts, which are parsed into UserBean rows and a PageBean and stored in
 * fields. A message to mHandler then updates the adapter and the footer. pn, hasMore, totalPage
 * and currentPage are shared by both paths, and load-more requests are themselves started through
 * mHandler.
 */
package com.obveren.meida.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.dao.RQuesdDao;
import com.obveren.meida.dao.UserDao;
import com.obveren.meida.entity.PageBean;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.params.QuestionBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.activity.ExpertDetailsActivity;
import com.obveren.meida.ui.adapter.AttentionRecyclerAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.JsonUtils;
import com.obveren.meida.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends BaseActivity {


    @Bind(R.id.recyclerView)
    public LoadMoreRecylerView recyclerView;
    @Bind(R.id.epmty_view)
    public ImageView ivEmptyView;
    /**
     * Built over the initial empty mUserBeans. Message 1 hands it the parsed list that replaces
     * that reference.
     */
    private AttentionRecyclerAdapter adapter;
    private List<UserBean> mUserBeans = new ArrayList<>();
    /**
     * Holds only the latest load-more page.
     */
    private List<UserBean> mTempLists = new ArrayList<>();
    /**
     * Next page number to request. It goes up by one after each page whose total_page exceeds its
     * pn.
     */
    private int pn =1;
    private boolean hasMore =true;//是否有更多数据
    private PageBean mPageBean;
    private int totalPage;//总共多少页
    private int currentPage;//当前页数
    /**
     * Bound to the looper of the thread that builds the activity. what 1 shows page 1, what 2
     * appends a later page, and what 3 starts the next load-more request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setNewData(mUserBeans);
                    recyclerView.setAdapter(adapter);
                    // For example, total_page 1 with pn 1 makes the footer show the end text right
                    // away.
                    if (totalPage == currentPage) {
                        recyclerView.setDataEnd();
                    }
                    break;
                case 2://加载更多
                    // hasMore reflects the page just fetched, so the footer either goes back to
                    // idle or shows the end text.
                    if (hasMore) {
                        recyclerView.onRefreshComplete();
                        adapter.addData(mTempLists);
                    } else {
                        adapter.addData(mTempLists);
                        recyclerView.setDataEnd();
                    }
                    break;
                case 3:
                    // Load-more reaches getLoadMore from here rather than straight from the
                    // listener, so the request starts only once the message is dequeued.
                    getLoadMore(pn);
                    break;
            }

        }
    };



    @Override
    protected int setLayoutId() {
        return R.layout.attention_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initRecyclerView, which uses the bound views. initRecyclerView
        // must come before initData so that adapter exists when message 1 arrives.
        ButterKnife.bind(this);
        setToolbarTitle("关注的人");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        initRecyclerView();
        initData();
    }

    private void initData() {
        // When offline, no request is sent and the network-error image replaces the list.
        if (!NetworkHelper.isNetworkConnected(this)) {//无网
            recyclerView.setVisibility(View.GONE);
            ivEmptyView.setVisibility(View.VISIBLE);
            ivEmptyView.setBackgroundResource(R.mipmap.icon_network_error);
        } else {
            // The progress view fills the list's empty slot while page 1 loads.
            View loadingView = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
            recyclerView.showEmptyView(loadingView);
            AskListBean bean = new AskListBean();
            bean.set_t(getToken());
            // The first request always asks for page 1, with an AskListBean body.
            bean.setPn(1);
            HttpCommonUtils.httpPut(this, "user/follows", bean, "我关注的人", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    // Clearing first means a list string too short to parse leaves zero rows.
                    mUserBeans.clear();
                    UserDao userDao = new UserDao();
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    String userStrs = JsonUtils.getJsonString((String) obj, "list");//用户的属性放在list中
                    // List strings of 5 characters or fewer are not parsed, e.g. an empty JSON
                    // array "[]", so mUserBeans stays empty.
                    if (userStrs.length() > 5) {
                        mUserBeans = userDao.getUserBeans(userStrs);
                    }
                    String pageStr = JsonUtils.getJsonString((String) obj, "page");
                    mPageBean = rQuesdDao.getPageBean(pageStr);
                    if (mUserBeans.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ivEmptyView.setVisibility(View.GONE);
                        totalPage = mPageBean.getTotal_page();
                        currentPage = mPageBean.getPn();
                        // For example, total_page 2 and pn 1 give hasMore true and pn 2. The load
                        // of page 2 then sets hasMore false.
                        if (totalPage >currentPage) {
                            hasMore = true;
                            pn = pn + 1;
                        } else {
                            hasMore = false;
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // When no users were parsed, icon_attention_no replaces the list.
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.icon_attention_no);
                    }
                }

                // Leaves the views and the paging state unchanged.
                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // If rows are already loaded, only a toast appears; otherwise
                    // icon_attention_no takes the list's place.
                    if (mUserBeans.size() > 0) {
                        showToast(failedMessage);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.icon_attention_no);
                    }
                }
            });
        }


    }

    private void initRecyclerView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttentionRecyclerAdapter(this, R.layout.attenttion_item,mUserBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent in = new Intent(AttentionActivity.this, ExpertDetailsActivity.class);
                // The id and name of the tapped row go to ExpertDetailsActivity as user_id and
                // user_name.
                in.putExtra("user_id", mUserBeans.get(i).getId());
                in.putExtra("user_name", mUserBeans.get(i).getName());
                startActivity(in);
            }
        });
        // The footer's load trigger and its retry both post message 3 instead of calling
        // getLoadMore themselves.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onReload() {
                mHandler.sendEmptyMessage(3);
            }
        });
        // Footer texts for the loading, network-error and no-more states.
        recyclerView.setSampleLoadText("加载更多", "网络异常啦", "没有更多了");

    }
    /**
     * Fetches page pageNum only while hasMore is true and otherwise does nothing. Results go to
     * mTempLists and the paging fields, then message 2.
     */
    private void getLoadMore(int pageNum) {
        if (hasMore) {
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(pageNum);
            HttpCommonUtils.httpPut(this, "user/follows", questionBean, "我提问的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    // Cleared first, so a list string of 5 characters or fewer leaves mTempLists
                    // empty. Message 2 then appends nothing but still updates the footer.
                    mTempLists.clear();
                    UserDao userDao = new UserDao();
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    String userStrs = JsonUtils.getJsonString((String) obj, "list");//用户的属性放在list中
                    if (userStrs.length() > 5) {
                        mTempLists = userDao.getUserBeans(userStrs);
                    }
                    String pageStr = JsonUtils.getJsonString((String) obj, "page");
                    mPageBean = rQuesdDao.getPageBean(pageStr);
                    totalPage = mPageBean.getTotal_page();
                    currentPage = mPageBean.getPn();
                    // Same rule as the first page: pn advances only while total_page exceeds the
                    // returned pn.
                    if (totalPage > currentPage) {
                        hasMore = true;
                        pn = pn+1;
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
                    // The footer leaves its loading state. pn and hasMore stay unchanged, so the
                    // next scroll asks for the same page again.
                    recyclerView.onRefreshComplete();
                    showToast(failedMessage);
                }
            });

        }
    }







}

/*
 * Lists the entries returned by the "user/buy" endpoint, paged by pull-to-load. onCreate binds
 * views and sets up the adapter and listeners; then initData checks connectivity and requests page
 * 1, and getLoadMore requests page pn on each refresh or reload. Callbacks store parsed ResUDBean
 * data in fields and post message 1 (first page) or 2 (appended page) to mHandler, which updates
 * the adapter. pn, totalPage, currentPage and hasMore carry paging state between requests.
 * ivEmptyView replaces the list when offline or when the first page is empty.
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
import com.obveren.meida.entity.PageBean;
import com.obveren.meida.entity.params.QuestionBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.res.ResUDBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.QuestioningAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class HearOfActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    public LoadMoreRecylerView recyclerView;
    @Bind(R.id.epmty_view)
    public ImageView ivEmptyView;

    private QuestioningAdapter adapter;

    /**
     * Holds the first page; item clicks read question ids from this list.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<>();
    private List<IndexRecBean> mTempLists = new ArrayList<>();//下拉刷新，上拉加载更多的临时中转数据集合
    /**
     * Page info from the most recent response.
     */
    private PageBean mPageBean;

    //下拉刷新，上拉加载更多的参数
    private int pn = 1;
    private int totalPage;//总页数
    private int currentPage;//当前页
    private boolean hasMore = true; //是否有下页

    @Override
    protected int setLayoutId() {
        return R.layout.hear_of_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToolbarTitle("我听过的");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        // The adapter must exist before initData, because its first-page message updates the
        // adapter.
        initRecyclerView();
        initData();
    }

    private void initData() {
        // Offline, no request is sent and the network-error image replaces the list.
        if (!NetworkHelper.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ivEmptyView.setVisibility(View.VISIBLE);
            ivEmptyView.setBackgroundResource(R.mipmap.icon_network_error);
        } else {

            // A progress layout fills the list area until the response arrives.
            recyclerView.showEmptyView(LayoutInflater.from(HearOfActivity.this).inflate(R.layout.view_progress, null));

            QuestionBean params = new QuestionBean();
            params.set_t(getToken());
            // The first request is always page 1; pn becomes 2 only if total_page is greater than
            // 1.
            params.setPn(1);
            HttpCommonUtils.httpPut(this, "user/buy", params, "我听过的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    mQuesLists.clear();
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    mQuesLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();

                    // Example: total_page 4 with pn 1 sets hasMore to true and pn to 2, so the
                    // next load asks for page 2.
                    if (mQuesLists.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ivEmptyView.setVisibility(View.GONE);

                        totalPage = mPageBean.getTotal_page();
                        currentPage = mPageBean.getPn();
                        if (totalPage > currentPage) {
                            hasMore = true;
                            pn++;
                        } else {
                            hasMore = false;
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // With an empty first page, no message is posted and the empty image is
                        // shown.
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.icon_hear_of_no);
                    }
                }

                @Override
                public void requestEmpty(String message, String action) {
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // Shows a toast only when items are already listed; otherwise it shows the
                    // empty image.
                    if (mQuesLists.size() > 0) {
                        showToast(failedMessage);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.icon_hear_of_no);
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter also gets the current user's id from getUserDetails.
        adapter = new QuestioningAdapter(HearOfActivity.this, R.layout.app_item, mQuesLists, getUserDetails().getId());
        recyclerView.setAdapter(adapter);
        //滚动条样式：内侧嵌入
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens AnswerQuestionActivity with the ques_id of the entry at the clicked
                // position in mQuesLists, using HomeActivity.mContext as the Intent context.
                Intent in = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                in.putExtra("ques_id", mQuesLists.get(position).getQuesId());
                startActivity(in);
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMore(pn);
            }

            @Override
            public void onReload() {
                getLoadMore(pn);
            }
        });
        // Footer texts for loading more, a network error and the end of the data.
        recyclerView.setSampleLoadText("加载更多", "网络异常啦", "没有更多了");
    }

    /**
     * 下拉刷新加载
     */
    private void getLoadMore(final int page) {
        // Once hasMore is false, no request is sent.
        if (hasMore) {
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(page);

            HttpCommonUtils.httpPut(this, "user/buy", questionBean, "我提问的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    // Holds only this page; message 2 appends it to the adapter.
                    mTempLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();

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
                    // Stops the refresh indicator; pn is unchanged, so a retry asks for the same
                    // page.
                    recyclerView.onRefreshComplete();
                    showToast(failedMessage);
                }
            });
        }
    }


    /**
     * Created on the main thread, so adapter and view updates run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://首次加载列表
                    adapter.setNewData(mQuesLists);//更新recyclerView
                    recyclerView.setAdapter(adapter);
                    // Equal values, e.g. total_page 1 with pn 1, mean the only page is shown, so
                    // the footer shows the end.
                    if (totalPage == currentPage) {
                        recyclerView.setDataEnd();
                    }
                    break;
                case 2:
                    // Both branches append the page; only the last page marks the footer as ended.
                    if (hasMore) {
                        recyclerView.onRefreshComplete();
                        adapter.addData(mTempLists);
                    } else {//没有数据了
                        adapter.addData(mTempLists);
                        recyclerView.setDataEnd();
                    }
                    break;
            }
        }
    };
}

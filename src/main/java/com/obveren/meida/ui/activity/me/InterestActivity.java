/*
 * Lists the questions the signed-in user wants to hear, page by page. initData asks for page 1 and
 * then shows an empty or network-error image, or stores the list and page counters and posts
 * what-code 1 to mHandler. Pull-up and reload in the list call getLoadMore for page pn, whose
 * reply posts 2 so the page is appended. pn, hasMore, totalPage and currentPage are shared by both
 * requests and decide whether another page is fetched. Tapping a row opens that question by its
 * id.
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
import com.obveren.meida.ui.adapter.QuestioningAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "我想听的": the questions the user marked as want-to-hear ("user/fav"). The reply is a page plus
 * a list of question entries (the shape GetInterestBean records), read like the other user lists.
 */
public class InterestActivity extends BaseActivity {

    private LoadMoreRecylerView recyclerView;
    private ImageView ivEmptyView;

    private QuestioningAdapter adapter;

    /**
     * The rows of the list. initData replaces it with the first page's list, and item clicks index
     * into it.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<>();
    private List<IndexRecBean> mTempLists = new ArrayList<>();//上拉加载更多的临时中转数据集合
    private PageBean mPageBean;

    //上拉加载更多的参数
    private int pn = 1;
    private int totalPage;//总页数
    private int currentPage;//当前页
    private boolean hasMore = true; //是否有下页

    @Override
    protected int setLayoutId() {
        return R.layout.interest_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (LoadMoreRecylerView) findViewById(R.id.recyclerView);
        ivEmptyView = (ImageView) findViewById(R.id.epmty_view);

        setToolbarTitle("我想听的");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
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

            // A progress view fills the list's empty slot while the first page loads.
            recyclerView.showEmptyView(LayoutInflater.from(InterestActivity.this).inflate(R.layout.view_progress, null));

            QuestionBean params = new QuestionBean();
            params.set_t(getToken());
            params.setPn(1);
            HttpCommonUtils.httpPut(this, "user/fav", params, "我想听的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    mQuesLists.clear();
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    mQuesLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();

                    // An empty first page shows the no-question image and posts nothing, which
                    // leaves the list hidden.
                    if (mQuesLists.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ivEmptyView.setVisibility(View.GONE);

                        totalPage = mPageBean.getTotal_page();
                        currentPage = mPageBean.getPn();
                        // Example: total_page 4 and pn 1 keep hasMore true and move pn to 2, the
                        // page the next pull-up requests; total_page 1 and pn 1 set hasMore to
                        // false.
                        if (totalPage > currentPage) {
                            hasMore = true;
                            pn++;
                        } else {
                            hasMore = false;
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.empty_question);
                    }
                }

                @Override
                public void requestEmpty(String message, String action) {
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // A failure keeps any rows already shown and only reports the message;
                    // otherwise the no-question image is shown.
                    if (mQuesLists.size() > 0) {
                        showToast(failedMessage);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.empty_question);
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new QuestioningAdapter(InterestActivity.this, R.layout.app_item, mQuesLists, getUserDetails().getId());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(InterestActivity.this, AnswerQuestionActivity.class);
                in.putExtra("ques_id", mQuesLists.get(position).getQuesId());
                startActivity(in);
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-up and retry both ask for page pn. pn moves only after a successful reply,
                // so a retry repeats the page that failed.
                getLoadMore(pn);
            }

            @Override
            public void onReload() {
                getLoadMore(pn);
            }
        });
        recyclerView.setSampleLoadText("加载更多", "网络异常啦", "没有更多了");
    }

    /**
     * 上拉加载更多
     */
    private void getLoadMore(final int page) {
        // Once a reply has cleared hasMore, further pull-ups send nothing.
        if (hasMore) {
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(page);

            HttpCommonUtils.httpPut(this, "user/fav", questionBean, "我想听的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    mTempLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();

                    totalPage = mPageBean.getTotal_page();
                    // Each reply overwrites the counters, so the latest page decides whether
                    // another one can be fetched.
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
                    // Ends the footer's loading state before showing the error.
                    recyclerView.onRefreshComplete();
                    showToast(failedMessage);
                }
            });
        }
    }


    /**
     * Created along with the activity, so its messages are handled on the main thread's queue.
     * Code 1 shows the first page and code 2 appends a later one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://首次加载列表
                    // setNewData is needed because initData replaced mQuesLists with a new list
                    // object, while the adapter still holds the one it was built with.
                    adapter.setNewData(mQuesLists);//更新recyclerView
                    recyclerView.setAdapter(adapter);
                    // A single-page result (total_page 1 and pn 1) puts the footer in its end
                    // state right away.
                    if (totalPage == currentPage) {
                        recyclerView.setDataEnd();
                    }
                    break;
                case 2:
                    // hasMore already reflects this page's reply, so false means the appended page
                    // was the last.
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

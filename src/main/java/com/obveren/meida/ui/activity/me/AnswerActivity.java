/*
 * Shows the questions answered by the account behind getToken() as a paged list fed by the
 * "user/answer" endpoint. onCreate binds the views, sets up the list and its load-more listener,
 * then requests page 1. Each success callback stores the parsed rows and paging state in fields
 * and posts a message to mHandler, which hands the rows to the adapter and sets the footer. pn,
 * hasMore, totalPage and currentPage are shared by the first-page and load-more paths; they decide
 * which page is asked for next and when the list is marked ended. With no network, or an empty
 * first page, an image takes the list's place.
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
import com.obveren.meida.entity.params.AnswerParams;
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
 * @Description: 我回答的
 */
public class AnswerActivity extends BaseActivity {


    @Bind(R.id.recyclerView)
    public LoadMoreRecylerView recyclerView;
    @Bind(R.id.epmty_view)
    public ImageView ivEmptyView;
    /**
     * Built in initRecyclerView over the then-empty mQuesLists. Message 1 later hands it the
     * parsed list that replaces that reference.
     */
    private QuestioningAdapter adapter;
    /**
     * Holds the rows of the first page. requestSuccess swaps in a new list object, and item clicks
     * index into whichever list this field holds.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<>();
    /**
     * Holds only the most recent load-more page, which message 2 appends.
     */
    private List<IndexRecBean> mTempLists = new ArrayList<>();
    /**
     * Next page to request. Starts at 1 and goes up by one after each page whose total_page
     * exceeds its pn.
     */
    private int pn =1;
    private boolean hasMore =true;//是否有更多数据
    private PageBean mPageBean;
    private int totalPage;//总共多少页
    private int currentPage;//当前页数
    /**
     * Bound to the looper of the thread that builds the activity, so request results reach the
     * views through here. what 1 shows the first page and what 2 appends a later one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setNewData(mQuesLists);
                    recyclerView.setAdapter(adapter);
                    // A single-page result, e.g. total_page 1 and pn 1, marks the list ended at
                    // once, so no load-more is offered.
                    if (totalPage == currentPage) {
                        recyclerView.setDataEnd();
                    }
                    break;
                case 2://加载更多
                    // hasMore was already set from the page just fetched. If more pages remain,
                    // the footer goes back to idle; otherwise the appended page is the last one
                    // and the footer shows its end text.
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
        return R.layout.answer_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initRecyclerView, which uses the bound views. initRecyclerView
        // must come before initData so that adapter exists when message 1 arrives.
        ButterKnife.bind(this);
        setToolbarTitle("我回答的");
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
            // The progress view sits in the list's empty slot while page 1 loads.
            View loadingView = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
            recyclerView.showEmptyView(loadingView);
            AnswerParams params = new AnswerParams();
            params.set_t(getToken());
            // This path always asks for page 1; later pages go through getLoadMore with pn.
            params.setPn(1);
            HttpCommonUtils.httpPut(this, "user/answer", params, "我回答的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    mQuesLists.clear();
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String)obj);
                    mQuesLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();
                    if(mQuesLists.size() > 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        ivEmptyView.setVisibility(View.GONE);
                        totalPage = mPageBean.getTotal_page();
                        currentPage = mPageBean.getPn();
                        // Trace: total_page 3 and pn 1 give hasMore true and pn 2. Page 2 moves pn
                        // to 3. Page 3 then sets hasMore false.
                        if (totalPage >currentPage) {
                            hasMore = true;
                            pn = pn+1;
                        } else {
                            hasMore = false;
                        }
                        mHandler.sendEmptyMessage(1);
                    }else{
                        // An empty first page shows empty_answer instead of the list.
                        recyclerView.setVisibility(View.GONE);
                        ivEmptyView.setVisibility(View.VISIBLE);
                        ivEmptyView.setBackgroundResource(R.mipmap.empty_answer);
                    }

                }

                // Leaves the views and the paging state unchanged.
                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // If rows are already shown, a failure only toasts. Otherwise the
                    // empty_answer image takes the list's place.
                    if(mQuesLists.size() > 0){
                        showToast(failedMessage);
                    }else{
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
        // Besides the rows, the adapter also receives the id from getUserDetails().
        adapter = new QuestioningAdapter(this, R.layout.app_item,mQuesLists,getUserDetails().getId());
        recyclerView.setAdapter(adapter);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);  //滚动样式
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent in = new Intent(AnswerActivity.this, AnswerQuestionActivity.class);
                in.putExtra("ques_id", mQuesLists.get(i).getQuesId());
                startActivity(in);
            }
        });
        // Both the footer's load trigger and its retry fetch page pn directly. getLoadMore does
        // nothing once hasMore is false.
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
        // Footer texts for the loading, network-error and no-more states.
        recyclerView.setSampleLoadText("加载更多", "网络异常啦", "没有更多了");

    }
    /**
     * Fetches one later page from the same endpoint as initData, but with a QuestionBean body. The
     * result goes to mTempLists and the paging fields, then message 2.
     */
    private void getLoadMore(int pageNum) {
        if (hasMore) {
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(pageNum);
            HttpCommonUtils.httpPut(this, "user/answer", questionBean, "我提问的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String)obj);
                    // Unlike initData, this path does not treat an empty page on its own; message
                    // 2 still appends it and updates the footer.
                    mTempLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();
                    totalPage = mPageBean.getTotal_page();
                    currentPage = mPageBean.getPn();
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

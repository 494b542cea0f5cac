/*
 * Shows the signed-in user's own questions as a paged list that loads further pages on request.
 * onCreate binds the views and sets up the adapter and listeners, then initData requests page pn
 * from user/question; the list's refresh and reload callbacks call getLoadMore with the same pn.
 * Both responses update the shared paging state (pn, hasMore, totalPage, currentPage) and then
 * post a message to mHandler. Case 1 of mHandler replaces the adapter data with the first page,
 * and case 2 appends the next page. Tapping a row opens AnswerQuestionActivity with that row's
 * question id.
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
import com.obveren.meida.ui.adapter.HotRecyclerAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我提问的
 */


public class QuestioningActivity extends BaseActivity {
    @Bind(R.id.recycler_question_view)
    public LoadMoreRecylerView recyclerView;
    @Bind(R.id.epmty_view)
    public ImageView ivEmptyView;
    /**
     * Holds the first page after a successful initData response; the item click handler looks rows
     * up in it by adapter position.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<IndexRecBean>();
    /**
     * Holds only the page from the latest getLoadMore response, which case 2 of mHandler appends
     * to the adapter.
     */
    private List<IndexRecBean> mTempLists = new ArrayList<IndexRecBean>();
    private PageBean mPageBean;
    private HotRecyclerAdapter adapter;
    /**
     * The page number for the next request. It starts at 1 and goes up by one only when the server
     * reports total_page > the returned pn.
     */
    private int pn = 1;
    /**
     * Gates getLoadMore: once a response shows currentPage not below totalPage it is false, and
     * later load-more calls do nothing.
     */
    private boolean hasMore = true;
    private int totalPage;
    private int currentPage;

    @Override
    protected int setLayoutId() {
        return R.layout.questioning_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initRecyclerView and initData touch recyclerView and
        // ivEmptyView.
        ButterKnife.bind(this);
        setToolbarTitle("我提问的");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        initRecyclerView();
        initData();

    }

    /**
     * 加载页面数据
     */
    private void initData() {
        // Without a connection no request is sent; the list is hidden and the image shows a
        // network-error picture.
        if (!NetworkHelper.isNetworkConnected(this)) {
            recyclerView.setVisibility(View.GONE);
            ivEmptyView.setVisibility(View.VISIBLE);
            ivEmptyView.setBackgroundResource(R.mipmap.icon_network_error);
        } else {
            // Shows the progress layout as the list's empty view until the first page arrives.
            recyclerView.showEmptyView(LayoutInflater.from(this).inflate(R.layout.view_progress, null));
            mQuesLists = new ArrayList<IndexRecBean>();
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(pn);
            // Sends the token and page number pn with a PUT to user/question; the listener
            // receives the response as a string.
            HttpCommonUtils.httpPut(this, "user/question", questionBean, "我提问的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    mQuesLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();
                    // An empty first page hides the list and shows the empty-question picture,
                    // leaving hasMore and pn unchanged.
                    if (mQuesLists.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        ivEmptyView.setVisibility(View.GONE);
                        totalPage = mPageBean.getTotal_page();
                        currentPage = mPageBean.getPn();
                        // For example, total_page 3 with pn 1 keeps hasMore true and makes pn 2,
                        // while total_page 1 gives hasMore false.
                        if (totalPage>currentPage){
                            hasMore = true;
                            pn++;
                        }else {
                            hasMore=false;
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
                    // A failure with rows already loaded only shows a toast; with no rows it
                    // switches to the empty-question picture.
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
        // The adapter starts on the empty list created with the field; case 1 of mHandler later
        // swaps in the first page.
        adapter = new HotRecyclerAdapter(this, R.layout.app_item, mQuesLists, 1);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(QuestioningActivity.this,AnswerQuestionActivity.class);
                // Opens the answer screen for the tapped row, passing its id as the ques_id extra.
                in.putExtra("ques_id",mQuesLists.get(position).getQuesId());
                startActivity(in);
            }
        });
        // Both callbacks request page pn, which after a successful response already points at the
        // next unloaded page, so neither reloads page 1.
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
        recyclerView.setSampleLoadText("加载更多","网络异常啦","没有更多了");

    }


    /**
     * 加载下一页
     * @param pageNum
     */
    private void getLoadMore(int pageNum) {
        // When hasMore is false nothing is sent and onRefreshComplete is not called here.
        if (hasMore){
            QuestionBean questionBean = new QuestionBean();
            questionBean.set_t(getToken());
            questionBean.setPn(pageNum);
            HttpCommonUtils.httpPut(this, "user/question", questionBean, "我提问的", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    RQuesdDao rQuesdDao = new RQuesdDao();
                    ResUDBean resUDBean = rQuesdDao.getUserDataLists((String) obj);
                    // The response's list goes to mTempLists rather than mQuesLists, and case 2
                    // appends it.
                    mTempLists = resUDBean.getList();
                    mPageBean = resUDBean.getPage();
                    totalPage = mPageBean.getTotal_page();
                    currentPage = mPageBean.getPn();
                    // This is the same paging rule as in initData. With total_page 3, a response
                    // with pn 2 moves pn to 3, and a response with pn 3 sets hasMore to false.
                    if (totalPage>currentPage){
                        hasMore=true;
                        pn++;
                    }else {
                        hasMore=false;
                    }
                    mHandler.sendEmptyMessage(2);

                }

                @Override
                public void requestEmpty(String message, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // pn is not advanced on failure, so the next reload asks for the same page.
                    recyclerView.onRefreshComplete();
                    showToast(failedMessage);
                }
            });
        }
    }


    /**
     * Message 1 comes from initData and message 2 from getLoadMore; each case reads the fields
     * that the sender set just before posting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Replaces the adapter's data with the first page and sets the adapter on the
                    // list again.
                    adapter.setNewData(mQuesLists);
                    recyclerView.setAdapter(adapter);
                    // With a single page, for example total_page 1 and pn 1, the list is marked as
                    // ended right away.
                    if (totalPage == currentPage) {
                        recyclerView.setDataEnd();
                    }
                    break;
                case 2:
                    // When a response ends the paging, that response's mTempLists is added and
                    // setDataEnd is called.
                    if (hasMore){
                        recyclerView.onRefreshComplete();
                        adapter.addData(mTempLists);
                    }else {
                        adapter.addData(mTempLists);
                        recyclerView.setDataEnd();
                    }
                    break;
            }

        }
    };
}

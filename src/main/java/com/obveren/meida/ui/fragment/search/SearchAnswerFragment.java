/*
 * Shows search results for questions that have answers, in a list that first holds a hot-search
 * category list. A search starts when a broadcast with a "string" extra arrives, and the list's
 * refresh and reload callbacks then fetch further pages using the current text of the activity's
 * search box. Network callbacks store results in shared fields (mQuesLists, mTempLists,
 * classifyBean) and post a numbered message to mHandler, which swaps adapters or appends rows.
 * page holds the next page to request and is reset to 1 by each new search. The receiver is
 * registered in onViewCreated and unregistered in onDestroyView.
 */
package com.obveren.meida.ui.fragment.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.dao.RQuesdDao;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.params.SearchQuestionParams;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.ClassifyListRecyclerAdapter;
import com.obveren.meida.ui.adapter.SearchAnswerRecyclerAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.KeyBoardUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索有答案的问题
 */
public class SearchAnswerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The one list view, showing either the category adapter or the search-result adapter, or a
     * placeholder view through showEmptyView.
     */
    @Bind(R.id.rv_search)
    LoadMoreRecylerView rvSearch;
    private SearchAnswerRecyclerAdapter answerRecyclerAdapter;
    private List<IndexRecBean> mQuesLists = new ArrayList<>();
    /**
     * Holds only the latest load-more page until message 1 appends it to the result adapter.
     */
    private List<IndexRecBean> mTempLists = new ArrayList<>();
    /**
     * Next page number to send as pn; starts at 1 and is increased only after a non-empty page.
     */
    private int page = 1;
    private View contentView;
    private View netWorkView;
    private View notDataView;
    private Button notStroll;
    private Button notQuestion;
    private SearchReceive myReceive;
    private EditText searchEdt;
    private View searchHead;
    private ClassifyListRecyclerAdapter adapter;
    private List<ClassifyListBean.ListBean> classifyBean = new ArrayList<>();
    /**
     * Message codes: 0 shows the first result page, 1 appends a load-more page, 2 shows the
     * no-data view, and 3 shows the hot-search categories. Created without a Looper, it runs on
     * the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are nulled by unbind after onDestroyView, and a reply can arrive after that.
            if (rvSearch == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The list may still hold the category adapter, so the result adapter is
                    // reloaded and set back on the list.
                    answerRecyclerAdapter.setNewData(mQuesLists);
                    rvSearch.setAdapter(answerRecyclerAdapter);

                    break;
                case 1:
                    answerRecyclerAdapter.addData(mTempLists);
                    // Ends the loading state now that the new rows are in.
                    rvSearch.onRefreshComplete();

                    break;
                case 2:
                    rvSearch.showEmptyView(notDataView);

                    break;
                case 3:
                    adapter.setNewData(classifyBean);
                    rvSearch.setAdapter(adapter);
                    // Marks the category list as ended so it does not trigger load-more requests
                    // for categories.
                    rvSearch.setDataEnd();
                    adapter.addHeaderView(searchHead);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then fills rvSearch from this view.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.search_answer_fragment, null);
        ButterKnife.bind(this,contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecycleView();

        // Registers only once per view; onDestroyView sets myReceive back to null so a new view
        // registers again.
        if(myReceive==null){
            myReceive = new SearchReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.SEARCH_QUESTION");
            // Only senders holding ConstantValues.BROADCAST_PERMISSION can deliver this action to
            // the receiver.
            getActivity().registerReceiver(myReceive,intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }
        // Must come after initRecycleView, because the callbacks use adapter, netWorkView and
        // searchHead created there.
        initHotSearch();
    }

    private void initHotSearch() {
        rvSearch.setVisibility(View.VISIBLE);
        // The progress placeholder appears only when no categories are loaded yet, so a reload
        // keeps old categories on screen.
        if (classifyBean.size() == 0) {
            View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
            if (view != null) {
                rvSearch.showEmptyView(view);
            }
        }
        page = 1;
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        params.setPn(page);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/index", params, "热搜", new HttpDoneListener() {
            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestSuccess(Object obj, String action) {
                if (rvSearch != null) {
                    rvSearch.setVisibility(View.VISIBLE);
                }
                // The old list is emptied and the adapter told before classifyBean is pointed at a
                // new list; message 3 then hands the new list to the adapter with setNewData.
                classifyBean.clear();
                adapter.notifyDataSetChanged();
                QuesDao dao = new QuesDao();
                classifyBean = dao.getClassifyList((String) obj).getList();
                mHandler.sendEmptyMessage(3);

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                // The network error view replaces the list only when there are no categories to
                // show.
                if (classifyBean.size() == 0 && rvSearch != null) {
                    rvSearch.showEmptyView(netWorkView);
                }
            }
        });
    }

    private void searchQuestion(String search) {
        // Each new search starts again from page 1 and shows a progress view in place of the list.
        page = 1;
        View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
        rvSearch.showEmptyView(view);

        SearchQuestionParams params = new SearchQuestionParams();
        params.set_t(getToken());
        params.setPn(page);
        params.setQ(search);
        params.setStatus(1); //状态有无答案的问题
        HttpCommonUtils.httpPut(getActivity(), "search/search", params, "搜索有答案", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                RQuesdDao rQuesdDao = new RQuesdDao();
                //浏览数据
                mQuesLists = rQuesdDao.getIndexRecBeans((String) obj);

                // An empty first page shows the no-data view; otherwise the results are shown and
                // page goes from 1 to 2, so the first load-more asks for page 2.
                if (mQuesLists.size() == 0) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(0);
                    page++;
                }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // Earlier results are put back on failure; the error view appears only when none
                // were shown.
                if(mQuesLists.size() == 0 && rvSearch != null){
                    // With no results to show, the network error view is shown instead.
                    rvSearch.showEmptyView(netWorkView);

                } else if (rvSearch != null) {
                    rvSearch.setAdapter(answerRecyclerAdapter);
                }
                LoggerUtils.e(failedMessage+":"+failedCode);
            }
        });
    }

    private void initRecycleView() {
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error ,null);
        // The no-data view carries the notStroll and notQuestion buttons that onClick handles.
        notDataView = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.search_no_data,null);
        searchHead = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.search_head,null);
        notStroll = (Button) notDataView.findViewById(R.id.notStroll);
        notQuestion = (Button) notDataView.findViewById(R.id.notQuestion);
        // The search box lives in the hosting activity's layout, so that activity must contain
        // R.id.search_edt for the next line to work.
        searchEdt = (EditText) getActivity().findViewById(R.id.search_edt);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdt.getWindowToken(),0);

        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        answerRecyclerAdapter = new SearchAnswerRecyclerAdapter(getActivity(),R.layout.search_answer_item,mQuesLists);
        adapter = new ClassifyListRecyclerAdapter(getActivity(),R.layout.classify_item,classifyBean);
        // The category adapter is shown first; the result adapter is swapped in later by message
        // 0.
        rvSearch.setAdapter(adapter);

        rvSearch.setSampleLoadText("正在加载","呀，网络出异常啦","没有更多了");

        // Both the refresh and the reload callback fetch the next page.
        rvSearch.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                OnLoadMoreData();
            }

            @Override
            public void onReload() {
                OnLoadMoreData();
            }
        });
        notStroll.setOnClickListener(this);
        notQuestion.setOnClickListener(this);



        answerRecyclerAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent in = new Intent(HomeActivity.mContext,AnswerQuestionActivity.class);
                // The clicked position indexes mQuesLists to get the question id passed to
                // AnswerQuestionActivity.
                in.putExtra("ques_id",mQuesLists.get(position).getQuesId());
                startActivity(in);
            }
        });

        rvSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any change of scroll state closes the soft keyboard.
                KeyBoardUtils.closeKeybord(searchEdt,getActivity());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void OnLoadMoreData() {
        // The query is whatever the search box holds at this moment, read again for each page.
        String searchString = searchEdt.getText().toString().trim();

        SearchQuestionParams params = new SearchQuestionParams();
        params.set_t(getToken());
        params.setPn(page);
        params.setQ(searchString);
        params.setStatus(1); //状态有无答案的问题
        HttpCommonUtils.httpPut(getActivity(), "search/search", params, "搜索有答案", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                RQuesdDao rQuesdDao = new RQuesdDao();
                //浏览数据
                mTempLists = rQuesdDao.getIndexRecBeans((String) obj);

                // An empty page marks the end of data and leaves page unchanged.
                if (mTempLists.size() == 0) {
                    if (rvSearch != null) {
                        rvSearch.setDataEnd();
                    }
                } else {
                    // For example, after the first search page is 2; a non-empty page 2 is
                    // appended here and page becomes 3.
                    mHandler.sendEmptyMessage(1);
                    page++;
                }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {

                // page is unchanged, so the next load-more asks for the same page again.
                if (rvSearch != null) {
                    rvSearch.onRefreshComplete();
                }
                LoggerUtils.e(failedMessage+":"+failedCode);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notStroll:
                // Restarts the activity class of HomeActivity.mContext with extra search=1 and
                // FLAG_ACTIVITY_CLEAR_TOP, then finishes the current activity.
                Intent intent = new Intent(getActivity(),HomeActivity.mContext.getClass());
                intent.putExtra("search",1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.notQuestion:
                // Closes the hosting activity.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rvSearch, which the network callbacks and mHandler check before touching
        // the list.
        ButterKnife.unbind(this);
        if (myReceive != null) {
            // Unregistering stops broadcasts from starting searches on a destroyed view.
            getActivity().unregisterReceiver(myReceive);
            myReceive = null;
        }
    }

    /**
     * Declared as an inner class so it can call searchQuestion on this fragment.
     */
    public class SearchReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent != null){
                String searchString = intent.getStringExtra("string");
                // Broadcasts without a "string" extra are ignored.
                if (searchString != null) {
                    searchQuestion(searchString);
                }
            }
        }
    }
}

/*
 * Shows a category list when the view is created, and switches the same list view to question
 * search results when a broadcast carrying a search string arrives. Network callbacks update the
 * shared lists and then post a numbered message to mHandler, which swaps the adapter and data on
 * the list view. A new search and load-more share the page field: a search resets it to 1, and
 * each non-empty reply advances it. The receiver is registered in onViewCreated and unregistered
 * in onDestroyView, which also clears the bound view so that late callbacks skip UI work.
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
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.AskDao;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.params.SearchQuestionParams;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.entity.result.ResAskListsBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.ClassifyListRecyclerAdapter;
import com.obveren.meida.ui.adapter.SearchQuestionRecyclerAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.KeyBoardUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Set by the generated binder in onCreateView and nulled by ButterKnife.unbind in
     * onDestroyView; the null checks in the callbacks depend on this.
     */
    @Bind(R.id.rv_search)
    LoadMoreRecylerView rvSearch;
    private View netWorkView;
    private View notDataView;
    private View searchHead;
    /**
     * Adapter for search results; the list view alternates between it and the category adapter,
     * depending on which request last succeeded.
     */
    private SearchQuestionRecyclerAdapter SearchQuestionadapter;
    private ClassifyListRecyclerAdapter adapter;
    /**
     * The next page to request. It is 1 after a reset and only grows after a non-empty reply, so
     * it is 2 once a first search page has been shown.
     */
    private int page = 1;
    /**
     * First-page search results. Each successful search replaces this with the reply's list, so
     * the adapter must be handed the new reference.
     */
    private List<ResAskListsBean.ResAskBean> mQuesLists = new ArrayList<>();
    /**
     * Holds only the most recent load-more reply, which message 1 appends to the result adapter.
     */
    private List<ResAskListsBean.ResAskBean> mTempLists = new ArrayList<>();
    /**
     * Category entries. The reply replaces this list before message 3 gives it to the category
     * adapter.
     */
    private List<ClassifyListBean.ListBean> classifyBean = new ArrayList<>();
    private View rootView;
    private Button notStroll;
    private Button notQuestion;
    private EditText searchEdt;
    private SearchReceive myReceive;



    // 0: first search page, 1: more search results, 2: no search results, 3: category list loaded
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are nulled by unbind after onDestroyView, and a reply can arrive after that.
            if (rvSearch == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    // setNewData is needed because requestSuccess pointed mQuesLists at a new
                    // list, not the one the adapter was built with.
                    SearchQuestionadapter.setNewData(mQuesLists);
                    // Replaces the category adapter, or an empty or progress view, with the
                    // results.
                    rvSearch.setAdapter(SearchQuestionadapter);
                    break;
                case 1:
                    SearchQuestionadapter.addData(mTempLists);
                    rvSearch.onRefreshComplete();
                    break;
                case 2:
                    rvSearch.showEmptyView(notDataView);
                    break;
                case 3:
                    adapter.setNewData(classifyBean);
                    rvSearch.setAdapter(adapter);
                    // The categories arrive in a single request, so the list is marked as having
                    // no further data.
                    rvSearch.setDataEnd();
                    // The header goes on after the data is set, so it sits above the categories
                    // each time they load.
                    adapter.addHeaderView(searchHead);
                    break;
            }
        }

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root is returned as is and no layout params come from
        // a container.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.search_question_fragment,null);
        // Fills rvSearch, which initView relies on in onViewCreated.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        // Registers at most once per view; onDestroyView unregisters it and nulls the field. The
        // action must match what senders broadcast.
        if(myReceive == null){
            myReceive = new SearchReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.SEARCH_QUESTION");
            getActivity().registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }
        // Must run after initView, because the success callback uses the category adapter created
        // there.
        initHotSearch();
    }


    private void initHotSearch() {

        rvSearch.setVisibility(View.VISIBLE);
        // The progress view appears only when no categories are already held; the list survives
        // view recreation, since it lives on the fragment instance.
        if (classifyBean.size()==0) {
            View view=LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
            if(view!=null){
                rvSearch.showEmptyView(view);
            }
        }
        page = 1;
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        params.setPn(page);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/index", params, "分类列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj,String action) {
                if (rvSearch != null) {
                    rvSearch.setVisibility(View.VISIBLE);
                }
                classifyBean.clear();
                adapter.notifyDataSetChanged();
                QuesDao dao = new QuesDao();
                // The reply is parsed here, but the adapter changes only when mHandler handles
                // message 3.
                classifyBean = dao.getClassifyList((String)obj).getList();
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void requestEmpty(String message,String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage,String action) {
                showToast(failedMessage);
                // The network error view is shown only when there are no earlier categories to
                // fall back on.
                if (classifyBean.size()==0 && rvSearch != null) {
                    rvSearch.showEmptyView(netWorkView);
                }
            }


        });
    }


    private void initView() {

        // These views are inflated once per view creation; they serve as the empty views and the
        // category header.
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error,null);
        notDataView = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.search_no_data,null);
        searchHead = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.search_head,null);
        notStroll = (Button)notDataView.findViewById(R.id.notStroll);
        notQuestion = (Button)notDataView.findViewById(R.id.notQuestion);
        // The search box belongs to the activity's layout rather than the fragment's, so it is
        // looked up through the activity.
        searchEdt = (EditText) getActivity().findViewById(R.id.search_edt);
        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        SearchQuestionadapter = new SearchQuestionRecyclerAdapter(getActivity(),R.layout.search_question_item, mQuesLists, getUser().getId());
        adapter=new ClassifyListRecyclerAdapter(getActivity(),R.layout.classify_item,classifyBean);
        // Categories show first; searchQuestion later moves the view over to the result adapter.
        rvSearch.setAdapter(adapter);
        rvSearch.setSampleLoadText("正在加载", "呀，网络出异常啦", "没有更多了");
        // Both pulling for more and retrying after an error request the page number currently in
        // page.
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

        SearchQuestionadapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent in = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                // The extra carries the clicked question's id to AnswerQuestionActivity.
                in.putExtra("ques_id",mQuesLists.get(position).getId());
                startActivity(in);

            }
        });
        rvSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change in scroll state hides the keyboard opened for the search box.
                KeyBoardUtils.closeKeybord(searchEdt,getActivity());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void OnLoadMoreData() {

        // The query is read again from the search box on every load, so later pages use whatever
        // text the box holds at that moment.
        String searchString =  searchEdt.getText().toString().trim();
        SearchQuestionParams params = new SearchQuestionParams();
        params.set_t(getToken());
        params.setPn(page);
        params.setQ(searchString);
        // Follow-up pages send status 0, as the first page in searchQuestion does.
        params.setStatus(0);
        HttpCommonUtils.httpPut(getActivity(), "search/search", params, "搜索无答案", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj,String action) {
                AskDao askDao = new AskDao();
                ResAskListsBean askBean = askDao.getAskLlistsWithoutAnswer((String) obj);
                mTempLists = askBean.getList();
                // An empty page ends paging and leaves page where it was.
                if (mTempLists.size() == 0) {
                    if (rvSearch != null) {
                        rvSearch.setDataEnd();
                    }
                }else{
                    // Example: after a first search page, page is 2; a non-empty reply here is
                    // appended, and page becomes 3.
                    mHandler.sendEmptyMessage(1);
                    page ++;
                }
            }

            @Override
            public void requestEmpty(String message,String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage,String action) {
                // page is unchanged, so the next load-more asks for the same page again.
                if (rvSearch != null) {
                    rvSearch.onRefreshComplete();
                }
                LoggerUtils.e(failedMessage+":"+failedCode);
            }
        });
    }

    /**
     * Starts a new search for the given text: it resets paging, shows a progress view, and on
     * reply either replaces mQuesLists and posts message 0, or posts message 2 when nothing
     * matched.
     */
    private void searchQuestion(String search) {


        page = 1;
        rvSearch.setVisibility(View.VISIBLE);
        View view=LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
        rvSearch.showEmptyView(view);
        SearchQuestionParams params = new SearchQuestionParams();
        params.set_t(getToken());
        params.setPn(page);
        params.setQ(search);
        params.setStatus(0);
        HttpCommonUtils.httpPut(getActivity(), "search/search", params, "搜索无答案", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj,String action) {
                DialogManager.dimissDialog();
                // The old results are cleared and the adapter is notified before the reply is
                // parsed, so the list shows nothing from the previous query.
                mQuesLists.clear();
                SearchQuestionadapter.notifyDataSetChanged();
                AskDao askDao = new AskDao();
                ResAskListsBean askBean = askDao.getAskLlistsWithoutAnswer((String) obj);
                mQuesLists = askBean.getList();
                // Example: a reply with no items posts message 2, which shows the view with the
                // two buttons handled in onClick.
                if (mQuesLists.size() == 0) {
                    mHandler.sendEmptyMessage(2);
                }else{
                    mHandler.sendEmptyMessage(0);
                    page ++;
                }
            }

            @Override
            public void requestEmpty(String message,String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage,String action) {
                DialogManager.dimissDialog();
                // On failure the previous results are put back, and the error view appears only if
                // there were none.
                if (mQuesLists.size()==0 && rvSearch != null) {
                    rvSearch.showEmptyView(netWorkView);
                } else if (rvSearch != null) {
                    rvSearch.setAdapter(SearchQuestionadapter);
                }
                        LoggerUtils.e(failedMessage+":"+failedCode);
            }
        });



    }

    @Override
    public void onClick(View view) {
        // Handles the two buttons in the no-results view.
        switch (view.getId()){
            case R.id.notStroll:
                Intent intent=new Intent(getActivity(),HomeActivity.class);
                intent.putExtra("search",1);
                // Opens HomeActivity with the search extra set to 1, then closes the current
                // activity.
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.notQuestion:
                getActivity().finish();
                break;
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, rvSearch is null, and every network callback and handler message checks for
        // that before touching the view.
        ButterKnife.unbind(this);

        if(myReceive != null){

            // Unregisters from the same activity it registered with; this needs the fragment to
            // still be attached here.
            getActivity().unregisterReceiver(myReceive);
            myReceive = null;
        }
    }

    /**
     * Receiver for the search broadcast: if the string extra is missing, it does nothing;
     * otherwise it starts a new search with that text.
     */
    public class SearchReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){

                String  searchString = intent.getStringExtra("string" );
                if(searchString != null){
                    searchQuestion(searchString);
                }
            }

        }
    }
}

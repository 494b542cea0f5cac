/*
 * Shows a paged list of questions filtered by a category tag, with a drop-down menu for choosing
 * the category. Network callbacks store parsed results in list fields and post a message to
 * mHandler, which applies them to the list view: message 1 replaces the list after a first-page
 * load, 2 appends a further page, and 3 builds the menu once the category list has arrived. The
 * shared fields savant (current tag, "/" for all) and pn (next page) tie these together: initView
 * resets pn to 1 and loads page one, each successful load advances pn, and getLoadMore requests
 * page pn with the same tag.
 */
package com.obveren.meida.ui.fragment.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.dao.RQuesdDao;
import com.obveren.meida.entity.FilterUrl;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.DropMenuAdapter;
import com.obveren.meida.ui.adapter.HotRecyclerAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题排行榜fragment
 */
public class QuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnFilterDoneListener {
    @Bind(R.id.swipe_target)
    public LoadMoreRecylerView mRecyclerView;
    @Bind(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    private HotRecyclerAdapter mAdapter;
    /**
     * Rows of the latest first-page load, replaced on each initView success; the item click
     * listener reads question ids from it by position.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<>();
    /**
     * Rows of the page most recently fetched by getLoadMore; an empty page tells the handler that
     * there is no more data.
     */
    private List<IndexRecBean> mTempLists = new ArrayList<>();
    @Bind(R.id.srl_refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Tag sent as tags with each question request; "/" means all categories. It is replaced by a
     * menu filter or by a hot-search tag.
     */
    private String savant = "/";
    /**
     * Title that goes with a hot-search tag; used as the second menu title when savant is a
     * specific tag.
     */
    private String savantTitle = "全部分类";
    /**
     * Category list from category/index, handed to the drop-down menu adapter.
     */
    private List<ClassifyListBean.ListBean> classifyBean = new ArrayList<>();
    /**
     * Next page to request. initView and the network-error click reset it to 1, and each
     * successful fetch adds one. Example: after initView succeeds, pn is 2, so the first load-more
     * asks for page 2 and leaves pn at 3.
     */
    private int pn = 1;
    private int totalPage;
    private int currentPage;
    private boolean hasMore = true;
    /**
     * Three menu header titles set by initView and read when the menu adapter is created.
     */
    private String[] titleList;
    private View netWorkView;
    /**
     * Shown by the handler when a first-page load returns no rows.
     */
    private View noDataview;
    /**
     * Each case uses the list field that the network callback filled just before sending the
     * message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns early once unbind has cleared the view fields, so a reply that arrives after
            // the view is gone touches nothing.
            if (mRecyclerView == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (mQuesLists.size() == 0) {
                        mRecyclerView.showEmptyView(noDataview);
                    } else {
                        mRecyclerView.onRefreshComplete();
                        mAdapter.setNewData(mQuesLists);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                    break;
                case 2:
                    if (mTempLists.size() != 0) {
                        mRecyclerView.onRefreshComplete();
                        mAdapter.addData(mTempLists);
                    } else {
                        // An empty page puts the list into its end-of-data state instead of
                        // appending.
                        mRecyclerView.setDataEnd();
                    }
                    break;
                case 3:
                    // The menu is built only here, because its adapter needs classifyBean from the
                    // category reply.
                    initDropDownMenu();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // initRecyclerView must run first: it creates mAdapter, noDataview and netWorkView, which
        // initView, the handler and initEvent then use.
        initRecyclerView();
        initClassification();
        initView(savant);
        mHandler.sendEmptyMessage(5);
        initEvent();
    }

    private void initEvent() {
        netWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the network-error view restarts paging from page 1.
                pn = 1;
                mHandler.sendEmptyMessage(5);
            }
        });
    }

    //请求分类列表
    private void initClassification() {
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/index", params, "分类列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao = new QuesDao();
                // Parses the response string into the category list, then hands the menu build to
                // the handler.
                classifyBean = dao.getClassifyList((String) obj).getList();
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // Failures only show a toast; empty replies do nothing.
                showToast(failedMessage);
            }
        });
    }

    private void initRecyclerView() {
        noDataview = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.classify_no_data, null);
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the mQuesLists instance, and later pages are appended to it
        // through addData.
        mAdapter = new HotRecyclerAdapter(getActivity(), R.layout.app_item, mQuesLists, 0);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        //条目点击
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                intent.putExtra("ques_id", mQuesLists.get(position).getQuesId());
                startActivity(intent);
            }
        });
        mRecyclerView.onRefreshComplete();
        // Both the load-more trigger and a reload after a footer error fetch the next page through
        // getLoadMore.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadMore();
            }

            @Override
            public void onReload() {
                getLoadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setSampleLoadText("正在加载", "呀，网络出异常啦", "没有更多了");
    }

    //上拉加载
    private void getLoadMore() {
        // Uses the same endpoint and tag as initView, so each page continues the first-page list
        // at page pn.
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        params.setTags(savant);
        params.setPn(pn);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "published/pubques", params, "问题排行榜", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                mTempLists.clear();
                RQuesdDao rQuesdDao = new RQuesdDao();
                mTempLists = rQuesdDao.getIndexRecBeans((String) obj);
                // pn advances only on success, so a page that fails is requested again on the next
                // trigger.
                pn = pn + 1;
                mHandler.sendEmptyMessage(2);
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

    private void initView(String savantString) {
        // Every first-page load restarts paging at 1.
        pn = 1;
        View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
        if (view != null) {
            // A progress view fills the list until the reply arrives.
            mRecyclerView.showEmptyView(view);
        }
        // When savant names a specific category, the second and third titles show its title and
        // tag; otherwise all three show the all-categories title.
        if (savant != null && !savant.equals("") && !savant.equals("/")) {
            titleList = new String[]{"全部分类", savantTitle, savant};
        } else {
            titleList = new String[]{"全部分类", "全部分类", "全部分类"};
        }
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        params.setTags(savantString);
        params.setPn(pn);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "published/pubques", params, "问题榜单", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // Clears the tag handed over from hot search so it is taken over once; a filter
                // chosen since then stays when the page becomes visible again.
                SharedPreferencesUtil.setString(HomeActivity.mContext, "hot_search", "");
                // refreshLayout may already be null after unbind, hence the check before the
                // spinner is stopped.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                mQuesLists.clear();
                RQuesdDao rQuesdDao = new RQuesdDao();
                // The list reference is replaced by the freshly parsed list, and pn then becomes 2
                // for the next load-more.
                mQuesLists = rQuesdDao.getIndexRecBeans((String) obj);
                pn = pn + 1;
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                showToast(failedMessage);
            }
        });
    }


    private void initDropDownMenu() {
        // This fragment is passed as the filter listener, so menu choices come back through
        // onFilterDone.
        dropDownMenu.setMenuAdapter(new DropMenuAdapter(getActivity(), titleList, this, classifyBean));
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one for the current tag.
        initView(savant);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 下拉菜单筛选的监听
     */
    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Reads the chosen right and left values of the double list from the FilterUrl singleton
        // and shows both in the menu headers.
        savant = FilterUrl.instance().doubleListRight.toString();
        String left = FilterUrl.instance().doubleListLeft.toString();
        dropDownMenu.setPositionIndicatorText(1, left);
        dropDownMenu.setPositionIndicatorText(2, savant);
        // If the right value is the all-categories title, the left value is used instead; if that
        // is also all-categories, the tag becomes "/". Example: left A, right all-categories gives
        // tag A.
        if (savant == null || savant.equals("全部分类")) {
            savant = left;
        }
        if (savant.equals("全部分类")) {
            savant = "/";
        }
        // Reloads page one with the new tag, then closes the menu.
        initView(savant);
        dropDownMenu.close();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, a non-empty hot-search tag from shared preferences overrides savant
        // and savantTitle. No reload happens here, so the tag takes effect at the next initView
        // call.
        if (isVisibleToUser) {
            String hotSearch = SharedPreferencesUtil.getString(HomeActivity.mContext, "hot_search", "");
            if (hotSearch != null && !hotSearch.equals("")) {
                savant = hotSearch;
                savantTitle = SharedPreferencesUtil.getString(HomeActivity.mContext, "hot_search_title", "");
            }
        }
    }
}

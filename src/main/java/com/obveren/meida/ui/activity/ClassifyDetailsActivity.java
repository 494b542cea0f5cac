/*
 * Shows the questions of a chosen category under a drop-down filter, in a list that can load more
 * pages and that opens the answer page when a row is tapped. onCreate reads the category strings
 * and category data from the intent, builds the filter headers, sets up the list and loads page 1.
 * Each load PUTs the token, the page and the tags to "category/question". On success it parses the
 * String result with RQuesdDao, advances page and posts a message. The Handler then replaces the
 * rows (what 0) or appends them (what 1).
 */
package com.obveren.meida.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.dao.RQuesdDao;
import com.obveren.meida.entity.FilterUrl;
import com.obveren.meida.entity.params.SearClassifyParams;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.adapter.DropMenuAdapter;
import com.obveren.meida.ui.adapter.HotRecyclerAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体分类下面的文章
 */
public class ClassifyDetailsActivity extends BaseActivity implements OnFilterDoneListener {
    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate.
     */
    @Bind(R.id.swipe_target)
    LoadMoreRecylerView swipeTarget;
    @Bind(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;

    private HotRecyclerAdapter adapter;
    private View netWorkView;
    /**
     * Each first-page load reassigns this list instead of filling it in place, so the adapter only
     * sees the new rows after the Handler passes them on with setNewData.
     */
    private List<IndexRecBean> mQuesLists = new ArrayList<IndexRecBean>();
    private List<IndexRecBean> mTempLists = new ArrayList<>();// 临时存储刷新回来的数据
    private Intent mIntent;
    private String classifyString;
    private ArrayList<ClassifyListBean.ListBean> classifyBean = new ArrayList<>();
    /**
     * Next page to request: initRecycleData resets it to 1 and each successful load increments it,
     * so after the first page load-more asks for 2, then 3.
     */
    private int page = 1;
    /**
     * When non-empty, this becomes the middle filter header and classifyString moves to the third.
     */
    private String classifys="";


    @Override
    protected int setLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("分类");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        initVariable();
        initFilterDropDownView();
        initRecycleView();
        initRecycleData(classifyString);
    }

    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra leaves its field null; a null classifyBean is passed to the menu
            // adapter unchanged.
            classifyString = mIntent.getStringExtra("classify_detail");
            classifys = mIntent.getStringExtra("classify");
            classifyBean = (ArrayList<ClassifyListBean.ListBean>) mIntent.getSerializableExtra("classify_all_data");
        }
    }

    private void initFilterDropDownView() {
        String headers[];
        // With classifys "A" and classifyString "B" the headers are 全部分类, A, B; with no classifys
        // they are 全部分类, B, 全部分类.
        if (classifys != null && !classifys.equals("")) {
            headers = new String[]{"全部分类", classifys, classifyString};
        } else {
            headers = new String[]{"全部分类", classifyString, "全部分类"};
        }
        DropMenuAdapter dropMenuAdapter = new DropMenuAdapter(this, headers, this, classifyBean);

        dropDownMenu.setMenuAdapter(dropMenuAdapter);
    }

    private void initRecycleData(String searchString) {
        page = 1;
        // The progress view replaces the list only while the list is empty, so rows already shown
        // stay visible during a reload.
        if (mQuesLists.size() == 0) {
            View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
            if (view != null) {
                swipeTarget.showEmptyView(view);
            }
        }

        SearClassifyParams params = new SearClassifyParams();
        params.set_t(getToken());
        params.setPn(page);
        params.setTags(searchString);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/question", params, "分类列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String tag) {
                // Clearing and notifying empties the visible rows before the parsed list replaces
                // mQuesLists.
                mQuesLists.clear();
                adapter.notifyDataSetChanged();
                RQuesdDao rQuesdDao = new RQuesdDao();
                mQuesLists = rQuesdDao.getUserDataLists((String) obj).getList();
                mHandler.sendEmptyMessage(0);
                page++;
            }

            @Override
            public void requestEmpty(String s, String tag) {

            }

            @Override
            public void requestFailed(int flag, String failMsg, String tag) {
                // A failure only shows the message, and page is not advanced.
                showToast(failMsg);
            }
        });
    }

    private void initRecycleView() {
        View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
        if (view != null) {
            swipeTarget.showEmptyView(view);
        }
        netWorkView = LayoutInflater.from(this).inflate(R.layout.view_network_error, null);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotRecyclerAdapter(this, R.layout.app_item, mQuesLists, 0);
        swipeTarget.setAdapter(adapter);
        // Pull-to-refresh and reload both fetch the next page and append it; neither goes back to
        // page 1.
        swipeTarget.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRecycleLoadMoreData();
            }

            @Override
            public void onReload() {
                initRecycleLoadMoreData();
            }
        });
        swipeTarget.setSampleLoadText("正在加载", "呀，网络出异常啦", "没有更多了");
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent in = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                in.putExtra("ques_id", mQuesLists.get(i).getQuesId());
                startActivity(in);
            }
        });

    }

    /**
     * Uses the current page and classifyString, so after a filter change further pages follow the
     * new tags.
     */
    private void initRecycleLoadMoreData() {
        SearClassifyParams params = new SearClassifyParams();
        params.set_t(getToken());
        params.setPn(page);
        params.setTags(classifyString);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/question", params, "分类列表更多", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String tag) {
                RQuesdDao rQuesdDao = new RQuesdDao();
                mTempLists = rQuesdDao.getUserDataLists((String) obj).getList();
                mHandler.sendEmptyMessage(1);
                page++;
            }

            @Override
            public void requestEmpty(String s, String tag) {

            }

            @Override
            public void requestFailed(int flag, String failMsg, String tag) {
                showToast(failMsg);
            }
        });
    }

    /**
     * A Handler built without a Looper uses the thread that creates the activity, so the list
     * updates run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    // Inflated on every first-page message but shown only when the parsed list is
                    // empty.
                    View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.classify_no_data, null);
                    if (mQuesLists.size() == 0) {
                        swipeTarget.showEmptyView(view);
                    } else {
                        adapter.setNewData(mQuesLists);
                        swipeTarget.setAdapter(adapter);
                    }
                    break;
                case 1:
                    // An empty batch marks the end of the data; otherwise refresh is marked
                    // complete and the batch is appended.
                    if (mTempLists.size() == 0) {
                        swipeTarget.setDataEnd();
                    } else {
                        swipeTarget.onRefreshComplete();
                        adapter.addData(mTempLists);
                    }
                    break;
            }
        }


    };


    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Tags come from the two selections held in the FilterUrl singleton; position,
        // positionTitle and urlValue are not used.
        classifyString = FilterUrl.instance().doubleListRight.toString();
        String tagLeft = FilterUrl.instance().doubleListLeft.toString();
        dropDownMenu.setPositionIndicatorText(1, tagLeft);
        dropDownMenu.setPositionIndicatorText(2, classifyString);
        // A right-hand selection of "全部分类" falls back to the left tag. For example, left "A" with
        // right "全部分类" sends tags "A".
        if (classifyString == null || classifyString.equals("全部分类")) {
            classifyString = tagLeft;
        }
        // If the left tag is also "全部分类", the tags become "/"; for example, both sides "全部分类" send
        // "/".
        if (classifyString.equals("全部分类")) {
            classifyString = "/";
        }
        initRecycleData(classifyString);
        dropDownMenu.close();
    }
}

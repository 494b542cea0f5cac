/*
 * Shows the home/index question feed under a banner pager, with pull-to-refresh and load-more
 * paging. onViewCreated builds the list, adapter and banner header, then initData sets pn back to
 * 1 and asks for the first page. Reaching the end of the list asks getIndexList(false) for page
 * pn. Each good reply replaces or appends rows, moves pn on, stores the friend flag and tells the
 * list whether more pages remain. A failure shows the network-error view only when no rows are on
 * screen. Subclasses change only the sort value sent with each request.
 */
package com.obveren.meida.ui.fragment.listener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;
import com.obveren.meida.dao.RQuesdDao;
import com.obveren.meida.entity.PageBean;
import com.obveren.meida.entity.params.HomeIndexBean;
import com.obveren.meida.entity.res.BannerBean;
import com.obveren.meida.entity.res.IndexListBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;
import com.obveren.meida.ui.activity.DetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.GuideAdapter;
import com.obveren.meida.ui.adapter.HotRecyclerAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 收听-推荐: the home/index feed with its banners on top. LastListenerFragment is the same page
 * with another sort.
 */
public class RecommendListenerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecylerView mRecyclerView;
    private HotRecyclerAdapter mAdapter;
    /**
     * The banner header: added to the adapter only once, and hidden when a first page brings no
     * banners.
     */
    private View bannerView;
    private ViewPager bannerPager;
    private CircleIndicator bannerIndicator;
    /**
     * Shown as the list's empty view when a request fails while no rows are shown; tapping it
     * starts again from page 1.
     */
    private View netWorkView;
    /**
     * Shown when the first page comes back with no rows.
     */
    private View noDataview;
    /**
     * The next page to ask for; set back to 1 by a refresh.
     */
    private int pn = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_listener_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        mRecyclerView = (LoadMoreRecylerView) view.findViewById(R.id.swipe_target);
        // initRecyclerView must run before initData, because initData reads mAdapter and the
        // request callbacks use refreshLayout and mRecyclerView.
        initRecyclerView();
        initData();
    }

    /**
     * 首页列表排序: "1" 推荐
     */
    protected String getSort() {
        return "1";
    }

    private void initRecyclerView() {
        // Both views are inflated without a parent so they can later be handed whole to
        // showEmptyView.
        noDataview = LayoutInflater.from(getActivity()).inflate(R.layout.classify_no_data, null);
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error, null);
        netWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The recycler is passed only as the parent for layout params; nothing is attached here,
        // and initBanner adds the view as a header later.
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.listener_banner, mRecyclerView, false);
        bannerPager = (ViewPager) bannerView.findViewById(R.id.banner_pager);
        bannerIndicator = (CircleIndicator) bannerView.findViewById(R.id.banner_indicator);
        mAdapter = new HotRecyclerAdapter(getActivity(), R.layout.app_item, new ArrayList<IndexRecBean>(), 1);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        //条目点击
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's question id goes to AnswerQuestionActivity as the "ques_id"
                // extra.
                Intent intent = new Intent(HomeActivity.mContext, AnswerQuestionActivity.class);
                intent.putExtra("ques_id", mAdapter.getItem(position).getQuesId());
                startActivity(intent);
            }
        });
        // Both a load-more and a retry after a failed load-more ask for page pn and append it; pn
        // is not reset here.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getIndexList(false);
            }

            @Override
            public void onReload() {
                getIndexList(false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The texts shown at the list end while loading, after an error, and when no pages are
        // left.
        mRecyclerView.setSampleLoadText("正在加载", "呀，网络出异常啦", "没有更多了");
    }

    private void initData() {
        pn = 1;
        // The progress view appears only when the list is empty, so a pull-to-refresh over rows
        // already shown keeps them until the reply replaces them.
        if (mAdapter.getData().size() == 0) {
            mRecyclerView.showEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_progress, null));
        }
        getIndexList(true);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A pull-to-refresh takes the same path as the first load: page 1, with first = true.
        initData();
    }

    /**
     * Asks for page pn; first = true replaces the list (and the banners), otherwise the page is
     * added under the rows already shown.
     */
    private void getIndexList(final boolean first) {
        HomeIndexBean params = new HomeIndexBean();
        params.set_t(getToken());
        // getSort() lets a subclass send another sort; all other parameters are the same.
        params.setSort(getSort());
        params.setPn(pn);
        // The callbacks arrive on the main thread, because HttpCommonUtils posts them there, so
        // they can touch views directly.
        HttpCommonUtils.httpPut(HomeActivity.mContext, "home/index", params, "首页问答列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The spinner is stopped on success and on failure, whichever way the request
                // ends.
                refreshLayout.setRefreshing(false);
                // obj is the JSON text of the reply's data object.
                IndexListBean bean = new RQuesdDao().getIndexListData((String) obj);
                // 是否显示邀请好友, read by MeFragment
                SharedPreferencesUtil.setString(HomeActivity.mContext, "friend", bean.getFriend());
                List<IndexRecBean> list = bean.getList();
                if (first) {
                    // Banners are rebuilt only with the first page, so appending later pages
                    // leaves the pager as it is.
                    initBanner(bean.getBanner());
                    // An empty first page returns before pn moves on, so pn stays 1 and the next
                    // request asks for page 1 again.
                    if (list.size() == 0) {
                        mRecyclerView.showEmptyView(noDataview);
                        return;
                    }
                    mAdapter.setNewData(list);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.addData(list);
                }
                // pn moves on only after a page has been shown: after the first page pn is 2, so
                // the next scroll asks for page 2.
                pn = pn + 1;
                PageBean page = bean.getPageBean();
                // Paging ends when the server's page reaches its total or a page is empty: with pn
                // 3 and total_page 3, setDataEnd stops any more loads.
                if (list.size() == 0 || page.getPn() >= page.getTotal_page()) {
                    mRecyclerView.setDataEnd();
                } else {
                    mRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                refreshLayout.setRefreshing(false);
                // With no rows, the network-error view takes over the list and tapping it retries.
                if (mAdapter.getData().size() == 0) {
                    mRecyclerView.showEmptyView(netWorkView);
                } else {
                    // the same page is asked for again on the next scroll
                    mRecyclerView.onRefreshComplete();
                }
                // The server's or network's message is shown in both cases.
                showToast(failedMessage);
            }
        });
    }

    /**
     * 轮播图: one page per banner, a tap opens its page in DetailsActivity.
     */
    private void initBanner(List<BannerBean> banners) {
        // With no banners the header is only hidden; if it was added earlier, it stays in the
        // adapter.
        if (banners == null || banners.size() == 0) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        List<View> views = new ArrayList<>();
        for (final BannerBean banner : banners) {
            // One full-size, center-cropped ImageView per banner; a banner without images still
            // gets a page and a click, only blank.
            ImageView imageView = new ImageView(bannerView.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (banner.getImages() != null) {
                ImageLoader.getInstance().displayImage(banner.getImages().getM(), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.mContext, DetailsActivity.class);
                    intent.putExtra("url", banner.getLink());
                    intent.putExtra("input", banner.getInput_id());
                    startActivity(intent);
                }
            });
            views.add(imageView);
        }
        // A new GuideAdapter on each first-page load replaces the old pages.
        bannerPager.setAdapter(new GuideAdapter(views));
        bannerIndicator.setViewPager(bannerPager);
        bannerView.setVisibility(View.VISIBLE);
        // The header is added only once: on later refreshes bannerView already has the list as its
        // parent, and Android does not let a view with a parent be added again.
        if (bannerView.getParent() == null) {
            mAdapter.addHeaderView(bannerView);
        }
    }
}

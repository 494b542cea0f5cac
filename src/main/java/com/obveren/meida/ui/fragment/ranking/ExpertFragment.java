/*
 * Shows a paged ranking of experts that can be filtered by category, with a follow toggle on each
 * row. Once the view is created, it requests the category list and the first page. Each network
 * callback stores its parsed list in a field and posts a message code to mHandler, which then
 * fills the adapter or builds the filter menu. mPage and savant are shared by the first-page load,
 * the load-more requests and the filter: a first-page load resets mPage to 1, and each successful
 * page advances it. Pull-to-refresh, a finished filter choice and a return from the detail screen
 * all reload page one with the current savant.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.dao.UserDao;
import com.obveren.meida.entity.FilterUrl;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.params.UserFollowBean;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.entity.result.ExpertsBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.activity.ExpertDetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.DropMenuAdapter;
import com.obveren.meida.ui.adapter.ProfessorRecyclerAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, OnFilterDoneListener {
    /**
     * Request code for the detail screen, so that onActivityResult reloads page one when that
     * screen returns.
     */
    private static final int REFRESH_CODE = 1;
    @Bind(R.id.swipe_target)
    LoadMoreRecylerView swipeTarget;
    @Bind(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout srlRefreshLayout;
    /**
     * Categories for the filter menu; a successful category request replaces this list rather than
     * appending to it.
     */
    private List<ClassifyListBean.ListBean> classifyBean = new ArrayList<>();
    String[] titleList;
    /**
     * Rows of the latest first page; item clicks and follow replies look entries up here by
     * adapter position.
     */
    private List<ExpertsBean.ListBean> expertsBean = new ArrayList<>();
    /**
     * Rows of the latest load-more page, which message 2 appends to the adapter.
     */
    private List<ExpertsBean.ListBean> expertsBeanMore = new ArrayList<>();
    /**
     * Tag value sent with every ranking request; "/" is used when no category is chosen, and
     * onFilterDone replaces it.
     */
    private String savant = "/";
    /**
     * Next page to request: initRecycleData sets it to 1 and each successful page adds one, so it
     * is 2 after the first page and 3 after one load-more.
     */
    private int mPage = 1;
    /**
     * Message codes: 1 first page ready, 2 next page ready, 3 categories ready. A Handler built
     * without arguments uses the looper of the thread that constructs the fragment, so these view
     * updates run there and not inside the network callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Views are nulled by unbind after onDestroyView, and a reply can arrive after that.
            if (swipeTarget == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (expertsBean.size() == 0) {

                        // An empty first page shows the no-data view in place of any rows.
                        swipeTarget.showEmptyView(noDataview);
                    } else {
                        swipeTarget.onRefreshComplete();
                        // setNewData replaces every row with the fresh page, and the adapter is
                        // then set on the list again.
                        adapter.setNewData(expertsBean);
                        swipeTarget.setAdapter(adapter);
                    }
                    break;
                case 2:
                    if (expertsBeanMore.size() == 0) {
                        // An empty next page marks the list as having reached its end, and no rows
                        // are added.
                        swipeTarget.setDataEnd();
                    } else {
                        swipeTarget.onRefreshComplete();
                        adapter.addData(expertsBeanMore);
                    }
                    break;
                case 3:
                    initDropDownMenu();
                    break;
                default:
                    break;
            }
        }

    };
    private ProfessorRecyclerAdapter adapter;
    private TextView flwTv;
    ExpertsBean.ListBean listBean;
    /**
     * Entry and checkbox of the most recent child click; the follow reply writes to this checkbox,
     * so a newer click before the reply redirects the update.
     */
    CheckBox check;
    /**
     * Inflated once in initRecycleView; shown as the list's empty view after a failed load or an
     * empty first page.
     */
    private View netWorkView;
    private View noDataview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initClassification();
        // initRecycleView must run before initRecycleData, because the load shows a progress view
        // on the list and message 1 uses the adapter and noDataview created there.
        initRecycleView();
        initRecycleData(savant);
    }

    /**
     * Loads the category list used by the filter menu.
     */
    private void initClassification() {
        classifyBean.clear();
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/index", params, "\u5206\u7c7b\u5217\u8868", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao = new QuesDao();
                // The parsed list replaces the field; the menu adapter built by message 3 receives
                // this new list.
                classifyBean = dao.getClassifyList((String) obj).getList();
                // An empty or failed reply posts nothing, so the menu is then never given an
                // adapter.
                mHandler.sendEmptyMessage(3);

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

    /**
     * Loads the first page of the expert ranking for the given category.
     */
    private void initRecycleData(String classification) {
        // Starting at 1 makes a reload after a filter change, a pull or a return from the detail
        // screen begin at the first page.
        mPage = 1;
        // The progress layout stands in as the empty view while waiting, until the rows, the
        // no-data view or the network view replace it.
        View view = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
        if (view != null) {
            swipeTarget.showEmptyView(view);
        }
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        params.setPn(mPage);
        params.setTags(classification);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "published/savant", params, "\u4e13\u5bb6\u699c\u5355", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The refresh layout is null after unbind, and it is only spinning when a pull
                // started this load.
                if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                    srlRefreshLayout.setRefreshing(false);
                }
                expertsBean.clear();
                UserDao dao = new UserDao();
                expertsBean = dao.getExpertsBean((String) obj).getList();
                // Advances from 1 to 2 so the next load-more asks for the second page.
                mPage++;
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // On failure the network-error view replaces the progress view and mPage stays at
                // 1.
                if (swipeTarget != null) {
                    swipeTarget.showEmptyView(netWorkView);
                }
                if (srlRefreshLayout != null) {
                    srlRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Sets up the list, its refresh handling and the item click listeners.
     */
    private void initRecycleView() {
        // Both state views are inflated once here and reused by every later load.
        noDataview = LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.classify_no_data, null);
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error, null);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        srlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        adapter = new ProfessorRecyclerAdapter(getActivity(), R.layout.expert_ranking_item, expertsBean);
        swipeTarget.setAdapter(adapter);
        // The list's own refresh and reload both fetch the next page; a full reload from page one
        // goes through srlRefreshLayout below.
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
        swipeTarget.setAdapter(adapter);
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list's loading state is ended first, and then page one is requested again
                // with the current savant.
                swipeTarget.onRefreshComplete();
                initRecycleData(savant);
            }
        });
        swipeTarget.setSampleLoadText("\u6b63\u5728\u52a0\u8f7d", "\u5440\uff0c\u7f51\u7edc\u51fa\u5f02\u5e38\u5566", "\u6ca1\u6709\u66f4\u591a\u4e86");
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ExpertDetailsActivity.class);
                // Id and name of the tapped expert go to the detail screen, which is started for a
                // result so the ranking reloads when it returns.
                intent.putExtra("user_id", expertsBean.get(position).getId());
                intent.putExtra("user_name", expertsBean.get(position).getName());

                startActivityForResult(intent, REFRESH_CODE);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                listBean = (ExpertsBean.ListBean) baseQuickAdapter.getItem(position);
                check = (CheckBox) view.findViewById(R.id.attention_item_check);
                // A checked box requests a follow (state 1) and an unchecked box an unfollow
                // (state 0).
                switch (view.getId()) {
                    case R.id.attention_item_check:
                        // The checkbox state is reverted here and set again once the request succeeds
                        if (check.isChecked()) {
                            attentionExpert(1, listBean.getId(), position);
                            check.setChecked(false);
                        } else {
                            attentionExpert(0, listBean.getId(), position);
                            check.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Follows (state 1) or unfollows (state 0) an expert and updates the list item.
     * @param userId
     * @param position
     */
    private void attentionExpert(final int state, String userId, final int position) {
        // The follower count is parsed before the request and captured, and the reply writes one
        // more or one less than it, so "12" becomes "13" after a follow. A count that is not an
        // integer string throws NumberFormatException before any request is sent.
        final int flwNumber = Integer.parseInt(expertsBean.get(position).getNum_of_flw());
        // The loading dialog is dismissed in each of the three callbacks below.
        DialogManager.showLoading(getActivity());
        final UserFollowBean followBean = new UserFollowBean();
        followBean.set_t(getToken());
        followBean.setUid(userId);
        followBean.setFollow(state);
        HttpCommonUtils.httpPut(getActivity(), "user/follow", followBean, "\u5173\u6ce8\u7528\u6237", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                LoggerUtils.d((String) obj);

                // A successful follow sets the checkbox, marks the entry as followed with "1" and
                // raises its count.
                if (state == 1) {
                    showToast("\u5df2\u5173\u6ce8");
                    check.setText("\u5df2\u5173\u6ce8");
                    check.setChecked(true);
                    expertsBean.get(position).setIs_follow("1");
                    expertsBean.get(position).setNum_of_flw((flwNumber + 1) + "");

                    // The visible row is updated in place. There is no holder when the row is
                    // not laid out or the view is gone, and then only the list entry changes.
                    BaseViewHolder viewHolder = swipeTarget == null ? null : (BaseViewHolder) swipeTarget.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        TextView concernTv = (TextView) viewHolder.itemView.findViewById(R.id.attention_item_concern);
                        // The new count is formatted into the number_concern string for the
                        // visible row.
                        String concernString = getActivity().getResources().getString(R.string.number_concern);
                        concernTv.setText(String.format(concernString, expertsBean.get(position).getNum_of_flw()));
                    }
                }
                // A successful unfollow mirrors the follow branch, with "0" and the count lowered
                // by one.
                if (state == 0) {
                    showToast("\u53d6\u6d88\u5173\u6ce8");
                    check.setText("\u5173\u6ce8TA");
                    check.setChecked(false);
                    expertsBean.get(position).setIs_follow("0");
                    expertsBean.get(position).setNum_of_flw((flwNumber - 1) + "");

                    BaseViewHolder viewHolder = swipeTarget == null ? null : (BaseViewHolder) swipeTarget.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null) {
                        TextView concernTv = (TextView) viewHolder.itemView.findViewById(R.id.attention_item_concern);
                        String concernString = getActivity().getResources().getString(R.string.number_concern);
                        concernTv.setText(String.format(concernString, expertsBean.get(position).getNum_of_flw()));
                    }
                }
            }

            @Override
            public void requestEmpty(String message, String action) {
                // An empty reply only closes the dialog, so the checkbox keeps the state it had
                // before the click.
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // On failure the checkbox also keeps the state it had before the click, and the
                // list entry is not changed.
                DialogManager.dimissDialog();
                showToast(failedMessage);
                LoggerUtils.d(failedMessage);
            }
        });
    }

    /**
     * Loads the next page of the expert ranking.
     */
    private void initRecycleLoadMoreData() {
        AskListBean params = new AskListBean();
        params.set_t(getToken());
        // mPage is used as the last success left it, with the same savant, so later pages stay in
        // the chosen category.
        params.setPn(mPage);
        params.setTags(savant);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "published/savant", params, "\u4e13\u5bb6\u699c\u5355", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                expertsBeanMore.clear();
                UserDao dao = new UserDao();
                expertsBeanMore = dao.getExpertsBean((String) obj).getList();
                // mPage advances only on success, so the next attempt after a failure asks for the
                // same page again.
                mPage++;
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                // A failure only shows the message, and mPage is left unchanged.
                showToast(failedMessage);
            }
        });
    }

    /**
     * Sets up the category filter menu.
     */
    private void initDropDownMenu() {
        // Three identical titles; onFilterDone treats this same string as "nothing chosen".
        titleList = new String[]{"\u5168\u90e8\u5206\u7c7b", "\u5168\u90e8\u5206\u7c7b", "\u5168\u90e8\u5206\u7c7b"};
        // This fragment receives the filter result, and the menu gets the category list present
        // when message 3 is handled.
        dropDownMenu.setMenuAdapter(new DropMenuAdapter(getActivity(), titleList, this, classifyBean));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the three view fields, which the handler and callbacks check before using
        // them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // The arguments are not used; both choices are read from FilterUrl.instance().
        savant = FilterUrl.instance().doubleListRight.toString();
        String leftTitle = FilterUrl.instance().doubleListLeft.toString();
        // The indicators show the raw choices, set before any fallback is applied.
        dropDownMenu.setPositionIndicatorText(1, leftTitle);
        dropDownMenu.setPositionIndicatorText(2, savant);
        // Fall back to the left category when no sub-category is chosen
        if (savant != null && !savant.equals("\u5168\u90e8\u5206\u7c7b")) {

        } else {
            savant = leftTitle;
        }


        // With left "A" and the all-categories right title, savant becomes "A". If both are that
        // title, it becomes "/".
        if (savant.equals("\u5168\u90e8\u5206\u7c7b")) {
            savant = "/";
        }
        // Page one is reloaded with the new tag, and then the menu is closed.
        initRecycleData(savant);
        dropDownMenu.close();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code, cancel included, triggers a
        // reload.
        switch (requestCode) {
            case REFRESH_CODE:
                initRecycleData(savant);
                break;
        }
    }
}

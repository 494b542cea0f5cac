/*
 * Shows a category list fetched from the category/index request in a load-more recycler view.
 * onViewCreated first sets up the view, adapter and click handler, then requests page 1. Network
 * callbacks parse the reply into the shared lists and post a message to mHandler, which updates
 * the view: message 0 replaces the list and message 1 appends an extra page or marks the end.
 * Because the full-load callback uses the adapter, initRecycleView must run before
 * initRecycleData.
 */
package com.obveren.meida.ui.fragment.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.params.AskListBean;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.ui.activity.ClassifyDetailsActivity;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.ui.adapter.ClassifyListRecyclerAdapter;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.utils.HttpCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment {
    @Bind(R.id.swipe_target)
    LoadMoreRecylerView swipeTarget;
    /**
     * Current category list; the adapter starts on this object, and each full load swaps in a new
     * list that the handler passes to setNewData.
     */
    private List<ClassifyListBean.ListBean> classifyBean=new ArrayList<>();
    /**
     * Latest extra page; an empty list means there is no more data.
     */
    private List<ClassifyListBean.ListBean> classifyBeanMore =new ArrayList<>();
    private ClassifyListRecyclerAdapter adapter;
    /**
     * Page number sent as pn; reset to 1 by initRecycleData and raised only after a more-page
     * success.
     */
    private int page=1;
    private View netWorkView;
    /**
     * Runs on the thread that created the fragment, so list and view changes happen there rather
     * than in the network callbacks.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are nulled by unbind after onDestroyView, and a reply can arrive after that.
            if (swipeTarget == null) {
                return;
            }
            switch (msg.what){
                case 0:
                    // The adapter takes the newly parsed list, which replaces the list it was
                    // built with.
                    adapter.setNewData(classifyBean);
                    swipeTarget.setAdapter(adapter);
                    swipeTarget.onRefreshComplete();
                    break;
                case 1:
                    // An empty extra page ends loading instead of appending nothing.
                    if(classifyBeanMore.size()==0){
                        swipeTarget.setDataEnd();
                    }else {
                        swipeTarget.onRefreshComplete();
                        adapter.addData(classifyBeanMore);
                    }
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_expert,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // Order matters: the adapter made here is used by the success callback of initRecycleData.
        initRecycleView();
        initRecycleData();
    }

    private void initRecycleData() {
        // The progress view is only shown when nothing is loaded yet, so reloading keeps existing
        // rows visible.
        if(classifyBean.size()==0){
            View view=LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
            if(view!=null){
                swipeTarget.showEmptyView(view);
            }
        }
        page=1;
        AskListBean bean=new AskListBean();
        bean.set_t(getToken());
        bean.setPn(page);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/index", bean, "分类列表", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The adapter still holds the old list object, so clearing it and notifying
                // empties the view before classifyBean is reassigned.
                classifyBean.clear();
                adapter.notifyDataSetChanged();
                QuesDao dao=new QuesDao();
                classifyBean=dao.getClassifyList((String)obj).getList();
                // The view update is left to the handler rather than done in this callback.
                mHandler.sendEmptyMessage(0);

            }

            @Override
            public void requestEmpty(String message, String action) {

            }
            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                // The network error view replaces the list only when no rows exist, so earlier
                // data stays visible.
                if(classifyBean.size()==0 && swipeTarget != null){
                    //网络错误
                    swipeTarget.showEmptyView(netWorkView);
                }
            }
        });

    }


    private void initRecycleView() {
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error,null);
        // Shows a progress view until the first load finishes.
        View  viewProgress=LayoutInflater.from(HomeActivity.mContext).inflate(R.layout.view_progress, null);
        if(viewProgress!=null){
            swipeTarget.showEmptyView(viewProgress);
        }
        netWorkView = LayoutInflater.from(getActivity()).inflate(R.layout.view_network_error,null);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new ClassifyListRecyclerAdapter(getActivity(),R.layout.classify_item,classifyBean);
        swipeTarget.setAdapter(adapter);
        // Refresh and reload only end the indicator and do not request data.
        swipeTarget.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeTarget.onRefreshComplete();
            }

            @Override
            public void onReload() {
                swipeTarget.onRefreshComplete();
            }

        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The detail screen gets the whole list under classify_all_data and the tapped
                // item's name under classify_detail; i indexes classifyBean.
                Intent intent=new Intent(getActivity(), ClassifyDetailsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("classify_all_data", (Serializable) classifyBean);
                bundle.putString("classify_detail",classifyBean.get(i).getName());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Sends the current page and then increments it, so calls made after a reset ask for pn 1, 2,
     * 3 in turn.
     */
    private void initRecycleLoadMoreData() {
        AskListBean bean=new AskListBean();
        bean.set_t(getToken());
        bean.setPn(page);
        HttpCommonUtils.httpPut(HomeActivity.mContext, "category/index", bean, "分类列表更多", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                QuesDao dao=new QuesDao();
                classifyBeanMore=dao.getClassifyList((String)obj).getList();
                mHandler.sendEmptyMessage(1);
                // Incremented only on success, so a failed page is requested again with the same
                // number.
                page=page+1;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls swipeTarget, which mHandler checks before touching any view.
        ButterKnife.unbind(this);
    }
}

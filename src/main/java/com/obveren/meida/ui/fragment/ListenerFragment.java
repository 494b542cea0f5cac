/*
 * Shows a two-tab pager of listener lists inside a TabLayout, opens the search screen from a
 * header icon, and listens for a custom broadcast action. onViewCreated first wires the views and
 * adapter, then the click listener, then registers PushReceiver once. Each broadcast that arrives
 * is turned into a REFRESH_MESSAGE_DATA message on msgHandler. The receiver stays registered until
 * onDestroy, so it outlives any single view instance.
 */
package com.obveren.meida.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obveren.meida.R;
import com.obveren.meida.entity.result.ResMsgBean;
import com.obveren.meida.ui.activity.SearchQuestionActivity;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.ui.fragment.listener.LastListenerFragment;
import com.obveren.meida.ui.fragment.listener.RecommendListenerFragment;

public class ListenerFragment extends Fragment {
    
    private View listenerView;
    private TabLayout tabStrip;
    private ViewPager pagers;
    private DisplayMetrics dm;
    private MyPagerAdapter pagerAdapter;
    private RecommendListenerFragment hotListenerFragment;
    private LastListenerFragment lastListenerFragment;
    private ResMsgBean resMsgBean;
    private ImageView ivIconMsg;
    public static final int REFRESH_MESSAGE_DATA = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent; the framework attaches the returned view to the
        // container itself.
        listenerView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listener,null);
        return listenerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTabStrip must run first because it assigns ivIconMsg, which initEnvent dereferences.
        initTabStrip();
        initEnvent();
        // onViewCreated can run again when the view is recreated while the fragment lives on; the
        // null check keeps the receiver from being registered twice.
        if(pushReceiver==null){
            pushReceiver=new PushReceiver();
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("com.obveren.MESSAGE_INTENT");
            getActivity().registerReceiver(pushReceiver,intentFilter);
        }
    }

    private void initEnvent() {
        ivIconMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), SearchQuestionActivity.class);
                // Request code 0; onActivityResult below only passes the result on to super.
                startActivityForResult(intent,0);
            }
        });
    }

    private void initTabStrip() {
        dm=getResources().getDisplayMetrics();
        tabStrip= (TabLayout) listenerView.findViewById(R.id.tabs);
        pagers= (ViewPager) listenerView.findViewById(R.id.pagers);
        ivIconMsg= (ImageView) listenerView.findViewById(R.id.iv_msg_icon);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // the activity.
        pagerAdapter=new MyPagerAdapter(getChildFragmentManager());
        pagers.setAdapter(pagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's getPageTitle values.
        tabStrip.setupWithViewPager(pagers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        
        /**
         * The length of this array sets the page count, so there are two pages, at positions 0 and
         * 1.
         */
        private final String[] titles={"推荐","最新"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which FragmentPagerAdapter uses to tag and find
            // existing page fragments.
            return position;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The pages are cached in the outer fields, so a repeated call for the same position
            // returns the same instance; any position other than 0 or 1 returns null, though
            // getCount never asks for one.
            BaseFragment fragment=null;
            switch (position) {
                case 0:
                    if(hotListenerFragment==null){
                        hotListenerFragment =new RecommendListenerFragment();
                    }
                    fragment=hotListenerFragment;
                    break;
                case 1:
                    if(lastListenerFragment==null){
                        lastListenerFragment =new LastListenerFragment();
                    }
                    fragment=lastListenerFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
    
    private Handler msgHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // There is no case for any what value, so every message, REFRESH_MESSAGE_DATA
            // included, reaches default and returns.
            switch (msg.what){
                default:
                    return;
            }
        }
    };

    /**
     * 接收推送消息
     */
    private PushReceiver pushReceiver;
    public class PushReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                // Sends REFRESH_MESSAGE_DATA (0) for any non-null intent; the extras are not read.
                msgHandler.sendEmptyMessage(REFRESH_MESSAGE_DATA);
            }
        }
    }

    @Override
    public void onDestroy() {
        //取消注册接受推送
        if(pushReceiver!=null){
            // Unregisters before super.onDestroy, matching the single registration made in
            // onViewCreated.
            getActivity().unregisterReceiver(pushReceiver);
        }
        super.onDestroy();
    }
}

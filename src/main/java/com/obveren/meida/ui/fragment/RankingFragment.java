/*
 * Hosts a tab strip above a ViewPager that pages between an expert list and a question list.
 * onCreateView inflates the layout and binds tabs, then onViewCreated builds the pager, so tabs is
 * already set when the pager is wired to it. The inner adapter builds the two page fragments when
 * first asked and keeps them in fields of the outer fragment. currentPages picks the page shown
 * when the pager is built.
 */
package com.obveren.meida.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.ui.fragment.ranking.ClassifyFragment;
import com.obveren.meida.ui.fragment.ranking.ExpertFragment;
import com.obveren.meida.ui.fragment.ranking.QuestionFragment;

public class RankingFragment extends BaseFragment{

    private View rootView;
    @Bind(R.id.tabs)
    TabLayout tabs;
    private MyPagerAdapter adapter;
    /**
     * Looked up by id in initTabViewPage rather than bound, so it stays null until onViewCreated
     * runs.
     */
    public ViewPager pagers;
    private ExpertFragment expertFragment;
    private QuestionFragment questionFragment;
    private ClassifyFragment classifyFragment;
    /**
     * Page index selected in initTabViewPage: 0 opens the expert page, 1 the question page; it
     * must be set before the view is created to take effect.
     */
    public  int currentPages=0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached to or measured against
        // the container here.
        rootView= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ranklist,null);
        // Fills tabs, which initTabViewPage needs in onViewCreated.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabViewPage(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls tabs, so nothing may use it after the view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * The adapter uses the child fragment manager, so the page fragments belong to this fragment
     * rather than to the activity.
     */
    public void initTabViewPage(View view){
        pagers= (ViewPager) view.findViewById(R.id.pagers);
        adapter=new MyPagerAdapter(getChildFragmentManager());
        pagers.setAdapter(adapter);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tabs.setupWithViewPager(pagers);
        pagers.setCurrentItem(currentPages);
    }
    /**
     * Serves the pages of the ViewPager from the titles array and the fragment fields of
     * RankingFragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length is the page count, and each index must match a case in getItem.
         */
        private final String[] titles = {"专家", "问题"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
           BaseFragment  fragment = null;
            switch (position) {
                case 0: {
                    if (expertFragment== null) {
                        expertFragment=new ExpertFragment();
                    }
                    fragment = expertFragment;
                    break;
                }
                case 1: {
                    if (questionFragment== null) {
                        questionFragment=new QuestionFragment();
                    }
                    fragment = questionFragment;
                    break;
                }
            }
            return fragment;
        }


    }
}

/*
 * Search screen with a query field and two tabbed result pages, one with answered questions and
 * one with unanswered. The ViewPager is fed fragments by MyPagerAdapter, and TabLayout mirrors its
 * pages and titles. Pressing Enter in the field hides the keyboard and broadcasts the query, and
 * the tab fragments receive and run it. The cancel button just closes the screen.
 */
package com.obveren.meida.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.ui.adapter.QuestioningAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.ui.base.BaseFragment;
import com.obveren.meida.ui.fragment.search.SearchAnswerFragment;
import com.obveren.meida.ui.fragment.search.SearchQuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索问题页面，分"已回答"和"未回答"两个标签
 */
public class SearchQuestionActivity extends BaseActivity {

    @Bind(R.id.search_edt)
    EditText searchEdt;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.search_viewpage)
    ViewPager searchViewpage;

    private QuestioningAdapter adapter;
    private List<IndexRecBean> mTempLists = new ArrayList<IndexRecBean>();
    private SearchQuestionFragment questionFragment;
    private SearchAnswerFragment answerFragment;
    private MyPagerAdapter pagerAdapter;

    private int page = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the search field is
        // the first input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must come before initTabLayout and initEvent, which dereference the bound views.
        ButterKnife.bind(this);
        initTabLayout();
        initEvent();
    }

    private void initTabLayout() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        searchViewpage.setAdapter(pagerAdapter);
        // Tab labels come from MyPagerAdapter.getPageTitle, and selecting a tab scrolls the pager.
        tabs.setupWithViewPager(searchViewpage);
    }

    private void initEvent() {
        searchEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key is handled, and every other key falls through untouched.
                switch (keyCode){
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter delivers both a down and an up event, and acting only on
                        // ACTION_DOWN sends one broadcast per press.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            break;
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        sendSearchQuestion();
                        break;
                }
                // Returning false leaves the key event unconsumed, so the field's default handling
                // still runs after the search is sent.
                return false;
            }
        });
    }

    /**
     * This activity does not search itself. It broadcasts the trimmed query under action
     * "com.obveren.SEARCH_QUESTION" with extra "string", and receivers of that action run it. An
     * all-blank query is sent as an empty string.
     */
    private void sendSearchQuestion() {
        String tempString = searchEdt.getText().toString().trim();
        Intent intent = new Intent("com.obveren.SEARCH_QUESTION");
        intent.putExtra("string",tempString);
        // Only receivers holding ConstantValues.BROADCAST_PERMISSION get the query.
        sendBroadcast(intent, ConstantValues.BROADCAST_PERMISSION);
    }


    @OnClick(R.id.search_cancel_btn)
    void onSearchCancelBtnClick() {
        finish();
    }

    /**
     *ViewPagerAdapter
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * A title's index is the page position: 0 is answered and 1 is unanswered. getPageTitle
         * and getCount both rely on this array.
         */
        private final String[] titles = {"已回答", "未回答"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            // Using the position as the id keeps each page's fragment tag fixed at 0 or 1.
            return position;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created once and cached in the activity's fields. Position 0 gives
            // SearchAnswerFragment and position 1 gives SearchQuestionFragment. Any other position
            // returns null, but getCount never exceeds 2.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if(answerFragment==null){
                        answerFragment = new SearchAnswerFragment();
                    }

                    fragment = answerFragment;
                    break;
                case 1:
                    if(questionFragment==null){
                        questionFragment = new SearchQuestionFragment();
                    }
                    fragment = questionFragment;
                    break;
            }
            return fragment;
        }

    }

}

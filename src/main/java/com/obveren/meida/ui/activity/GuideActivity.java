/*
 * Shows a three-page introduction only until it is completed once, then hands over to the login
 * screen. onCreate reads the "is_one_install" preference. When the flag is already true, the
 * activity starts LoginActivity and finishes. Otherwise initPage builds one full-screen image per
 * page, gives them to GuideAdapter and links the circle indicator to the pager. Tapping the login
 * image stores the flag as true before leaving, so later launches skip the guide.
 */
package com.obveren.meida.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.ui.adapter.GuideAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @Bind(R.id.viewPage)
    ViewPager viewPage;
    @Bind(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @Bind(R.id.login)
    ImageView login;
    /**
     * Must not exceed the length of viewPagers, since initPage reads that array at every index
     * below this count.
     */
    private static final int viewCount = 3;
    private GuideAdapter adapter;
    private List<View> views;
    private int[] viewPagers = new int[]{R.mipmap.view_pager1,
            R.mipmap.view_pager2,
            R.mipmap.view_pager3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, and ButterKnife.bind on the next line needs those views
        // to exist already.
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Defaults to false, so a preference that was never written counts as a first launch and
        // the guide is shown.
        Boolean isInstall = SharedPreferencesUtil.getBoolean(this, "is_one_install", false);
        if (isInstall) {
            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
            startActivity(intent);
            finishCurrentActivity();
        } else {
            initPage();
        }
    }


    private void initPage() {
        views = new ArrayList<View>();
        for (int i = 0; i < viewCount; i++) {
            // MATCH_PARENT in both directions makes each image fill a whole pager page, with the
            // drawable stretched as the background.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(viewPagers[i]);
            views.add(imageView);
        }
        adapter = new GuideAdapter(views);
        viewPage.setAdapter(adapter);
        // Must follow setAdapter, because the indicator reads the page count from the pager's
        // adapter.
        circleIndicator.setViewPager(viewPage);
        viewPage.setOnPageChangeListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                // The flag is written before starting LoginActivity, so the guide is not shown
                // again even if the user never logs in.
                SharedPreferencesUtil.setBoolean(this, "is_one_install", true);
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                finishCurrentActivity();
                break;
        }
    }
}

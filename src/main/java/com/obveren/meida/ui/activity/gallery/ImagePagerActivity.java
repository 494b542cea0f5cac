/*
 * Shows a list of remote pictures full-screen, one per page, starting at a given index.
 * initVariable reads the URL list and start index from the intent. initView then builds one
 * ImageView per URL up front, hands the whole list to ImagePagerAdapter, and keeps a 1-based
 * position counter in step with the selected page. Every picture uses the activity's click
 * handling, so a tap on any of them finishes the activity.
 */
package com.obveren.meida.ui.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;
import com.obveren.meida.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览: pages through a question's pictures, given as remote URLs in "image_urls", starting at
 * "image_index". A tap on a picture closes the page.
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager imagePager;
    private TextView indicator;

    // 传入的图片地址
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Built once in initView, one view per URL and in the same order. The adapter attaches and
     * detaches these same views rather than creating new ones.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    private int pagerPosition;

    @Override
    protected int setLayoutId() {
        return R.layout.image_pager_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePager = (ViewPager) findViewById(R.id.image_pager);
        indicator = (TextView) findViewById(R.id.indicator);
        initVariable();
        initView();
    }

    private void initVariable() {
        Intent intent = getIntent();
        // The caller must supply this list; pagerPosition defaults to 0 when no index is passed.
        urls = intent.getStringArrayListExtra("image_urls");
        pagerPosition = intent.getIntExtra("image_index", 0);
    }

    private void initView() {
        for (int i = 0; i < urls.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(urls.get(i), image);
            image.setOnClickListener(this);
            views.add(image);
        }
        imagePager.setAdapter(new ImagePagerAdapter(views));
        // The counter starts at "1 of N", and the page listener keeps it current.
        indicator.setText(getString(R.string.viewpager_indicator, 1, views.size()));
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selected) {
                indicator.setText(getString(R.string.viewpager_indicator, selected + 1, views.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is registered before this call, so moving to a start page other than the
        // first also updates the counter.
        imagePager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        finish();
    }

    /**
     * ViewPager适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ImageView> imageViews;

        public ImagePagerAdapter(ArrayList<ImageView> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself as its key, so a plain identity check
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in imageViews and is only detached, so it can be added again when the
            // page returns; a view can have only one parent at a time.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position), 0);
            return imageViews.get(position);
        }
    }
}

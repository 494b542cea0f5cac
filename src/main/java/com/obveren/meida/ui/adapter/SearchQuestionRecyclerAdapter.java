/*
 * Binds each ResAskBean search result into a row whose title is the question content and whose
 * thumbnails sit in a horizontal strip. When the question's target user id equals the userId given
 * to the constructor, the title gets a coloured 【向我提问】 prefix. BaseQuickAdapter calls convert per
 * row, and convert builds a fresh thumbnail adapter and a list of getB() values. A thumbnail tap
 * sends that list and the tapped index to imageBrower, which starts ImagePagerActivity.
 */
package com.obveren.meida.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.result.ResAskListsBean;
import com.obveren.meida.ui.activity.gallery.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionRecyclerAdapter extends BaseQuickAdapter<ResAskListsBean.ResAskBean> {
    private Context mContext;
    /**
     * The current user's id, compared against each question's to_user_id to decide whether the
     * prefix is shown.
     */
    private String userId;
    /**
     * Rebuilt on every convert call, so it only ever holds the title of the row bound last. It is
     * used only within that call.
     */
    SpannableString titleText = null;
    public SearchQuestionRecyclerAdapter(Context context, int layoutResId, List<ResAskListsBean.ResAskBean> data, String userId) {
        super(context, layoutResId, data);
        this.mContext= context;
        this.userId=userId;
    }



    /**
     * Stretch to bounds, icon_no_avater as the placeholder while loading, for an empty URI and on
     * failure, memory and disk caching, EXIF orientation, and a 200 ms fade-in.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResAskListsBean.ResAskBean  resAskBean) {
        RecyclerView gridView = baseViewHolder.getView(R.id.grid);
        TextView tvQuesTitle = baseViewHolder.getView(R.id.list_title);
        // A fresh horizontal layout manager per bind, since one manager cannot serve two
        // RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(linearLayoutManager);
        // equals is called on getTo_user_id(), so that getter must return a value here. A null
        // userId simply fails the match, and the plain title is used.
        if (resAskBean.getTo_user_id().equals(userId)){
            titleText = new SpannableString("【向我提问】"+resAskBean.getContent());
            // The span covers 0..6, the six characters of 【向我提问】. If the prefix text changes, this
            // end index must change with it.
            titleText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)),0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }else {
            titleText = new SpannableString(resAskBean.getContent());
        }
        tvQuesTitle.setText(titleText);


        List<ImageBean> imageBeans = resAskBean.getImages();
        // Built in imageBeans order, so a tap at strip position 2 opens the gallery on the third
        // getB() value.
        final ArrayList<String> images =new ArrayList<>() ;
        if(imageBeans!=null&&imageBeans.size()>0){
            gridView.setVisibility(View.VISIBLE);
            GridViewAdapter adapter=new GridViewAdapter(mContext,R.layout.gridview_item,imageBeans);
            gridView.setAdapter(adapter);
            for (int i=0;i<imageBeans.size();i++){
                images.add(imageBeans.get(i).getB());
            }
            // 点击item方法的实现
            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    if (images == null || images.size() == 0) {
                        return;
                    }
                    imageBrower(i, images);
                }
            });

        }else {
            // Hidden with GONE for a null or empty image list, so a reused row drops the previous
            // item's strip.
            gridView.setVisibility(View.GONE);
        }


    }
    /**
     * Sends the URL list as "image_urls" and the start index as "image_index" to
     * ImagePagerActivity.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }
}

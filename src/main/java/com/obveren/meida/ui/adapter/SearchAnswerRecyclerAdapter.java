/*
 * Binds each IndexRecBean search result into a row showing the question text, a horizontal strip
 * of thumbnails and, for answered questions, the answering doctor's name and short description.
 * BaseQuickAdapter calls convert once per bound row. convert builds a fresh thumbnail adapter and
 * a list of each image's getB() value. A thumbnail tap passes that list and the tapped index to
 * imageBrower, which opens ImagePagerActivity. Row views are reused, so every branch sets
 * visibility and text and leaves nothing from a previously bound item.
 */
package com.obveren.meida.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.ui.activity.gallery.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAnswerRecyclerAdapter extends BaseQuickAdapter<IndexRecBean> {
    /**
     * The context is needed for the layout managers, the thumbnail adapters and the gallery Intent
     * built in this class.
     */
    private Context mContext;
    public SearchAnswerRecyclerAdapter(Context context, int layoutResId, List<IndexRecBean> data) {
        super(context, layoutResId, data);

        this.mContext= context;
    }



    /**
     * Universal Image Loader options: stretch to the view bounds, show the icon_no_avater
     * placeholder while loading, for an empty URI and on failure, cache in memory and on disk,
     * respect EXIF orientation, and fade in over 200 ms.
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
    protected void convert(BaseViewHolder baseViewHolder, IndexRecBean quesResultBean) {
        RecyclerView gridView = baseViewHolder.getView(R.id.grid);
        TextView tvQuesTitle = baseViewHolder.getView(R.id.list_title);
        TextView tvAnswerDoctor=baseViewHolder.getView(R.id.tv_answer_doctor);
        TextView tvAnswerShortDesc=baseViewHolder.getView(R.id.tv_answer_short_desc);
        // A new LinearLayoutManager is made on every bind because a layout manager can be attached
        // to only one RecyclerView at a time. Horizontal orientation lays the thumbnails out in a
        // single scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(linearLayoutManager);
        tvQuesTitle.setText(quesResultBean.getQuesContent());


        List<ImageBean> imageBeans = quesResultBean.getImages();
        // Filled in the same order as imageBeans, so strip position i maps to gallery index i. For
        // example, with three images a tap on the second gives i = 1, and the gallery opens at the
        // second getB() value. It is final so the click listener can capture it.
        final ArrayList<String> images =new ArrayList<>() ;
        if(imageBeans!=null&&imageBeans.size()>0){
            gridView.setVisibility(View.VISIBLE);
            // A new adapter replaces whatever adapter the reused row held for its previous item.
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
            // GONE removes the strip from the layout when the list is null or empty, so the row
            // takes no space for it.
            gridView.setVisibility(View.GONE);
        }
        // Answer fields are filled when isAnswered is 1 and cleared otherwise. An empty name or
        // description shows 暂无. The getters must not return null here.
        if (quesResultBean.getIsAnswered()==1){
            if (!quesResultBean.getaUserName().equals("")){
                tvAnswerDoctor.setText(quesResultBean.getaUserName());
            }else {
                tvAnswerDoctor.setText("暂无");
            }
            if (!quesResultBean.getaShortDesc().equalsIgnoreCase("")){
                tvAnswerShortDesc.setText(quesResultBean.getaShortDesc());
            }else {
                tvAnswerShortDesc.setText("暂无");
            }
        }else {
            tvAnswerDoctor.setText("");
            tvAnswerShortDesc.setText("");
        }




    }
    /**
     * Puts the URL list under "image_urls" and the start position under "image_index". The
     * receiving activity has to read the same key strings.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }
}

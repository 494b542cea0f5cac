/*
 * Binds category rows with a name, an optional introduction and a tag cloud of sub-category names.
 * Tapping a tag stores the tag name and its category name in SharedPreferences under hot_search
 * and hot_search_title. It then starts the activity whose class matches HomeActivity.mContext,
 * with the extra search set to 2 and FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.obveren.meida.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.result.ClassifyListBean;
import com.obveren.meida.ui.activity.HomeActivity;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListRecyclerAdapter extends BaseQuickAdapter<ClassifyListBean.ListBean> {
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
    private Context mContext;
    private List<ClassifyListBean.ListBean> data;
    public ClassifyListRecyclerAdapter(Context context, int layoutResId, List<ClassifyListBean.ListBean> data) {
        super(context, layoutResId, data);
        mContext = context;
        this.data = data;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void convert(BaseViewHolder baseViewHolder, final ClassifyListBean.ListBean classifyBean) {
        TextView classifyTitle = baseViewHolder.getView(R.id.classify_title);
        TextView classifyIntroduce = baseViewHolder.getView(R.id.classify_introduce);
        TagCloudView classifytag = baseViewHolder.getView(R.id.classify_tagCloud);
        classifyTitle.setText(classifyBean.getName());
        // Null and empty introductions both hide the view.
        if(classifyBean.getPrese() != null && !classifyBean.getPrese().equals("")){
            classifyIntroduce.setVisibility(View.VISIBLE);
            classifyIntroduce.setText(classifyBean.getPrese());
        }else{
            classifyIntroduce.setVisibility(View.GONE);
        }
        List<String> tags = new ArrayList<>();

        // getTwo must not be null; each entry's name becomes one tag, in list order.
        for(int i=0;i < classifyBean.getTwo().size();i++){
            tags.add(classifyBean.getTwo().get(i).getName());
        }
        // An empty cloud is hidden, and a recycled row that has tags is made visible again.
        if(tags.size() == 0){
            classifytag.setVisibility(View.GONE);
        }else{
            classifytag.setVisibility(View.VISIBLE);
            classifytag.setTags(tags);
            classifytag.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    // The target class comes from whatever object HomeActivity.mContext holds at
                    // tap time.
                    Intent intent = new Intent(mContext,HomeActivity.mContext.getClass());
                    Bundle bundle=new Bundle();
                    intent.putExtra("search", 2);
                    // The tapped position indexes getTwo directly, which matches the order in
                    // which the tags were built above.
                    SharedPreferencesUtil.setString(mContext,"hot_search",classifyBean.getTwo().get(position).getName());
                    SharedPreferencesUtil.setString(mContext,"hot_search_title",classifyBean.getName());
                    intent.putExtras(bundle);
                    // With CLEAR_TOP, if that activity is already in the task, the activities
                    // above it are closed and it receives this intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

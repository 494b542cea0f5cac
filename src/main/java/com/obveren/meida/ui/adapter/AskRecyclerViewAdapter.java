/*
 * Binds question rows for a BaseQuickAdapter list. Each row gets a title, a count of listeners,
 * the tag names and a horizontal strip of image thumbnails. The title is prefixed and coloured
 * when the question is addressed to the user. Tapping a thumbnail opens ImagePagerActivity on that
 * question's full image list at the tapped index.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obveren.meida.R;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.result.ResAskListsBean;
import com.obveren.meida.ui.activity.gallery.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class AskRecyclerViewAdapter  extends BaseQuickAdapter<ResAskListsBean.ResAskBean> {
	private GridViewAdapter adapter;
	private Context mContext;
	/**
	 * Shared across calls to convert and rebuilt for each row whose to_me value is 1 or 0.
	 */
	SpannableString titleText = null;





	public AskRecyclerViewAdapter(Context context, int layoutResId, List<ResAskListsBean.ResAskBean> data) {
		super(context, layoutResId, data);
		mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, final ResAskListsBean.ResAskBean resAskBean ) {

		int is2me = resAskBean.getTo_me();
		if(is2me == 1){
			titleText = new SpannableString("【向我提问】"+resAskBean.getContent());
			// Characters 0 to 6 cover exactly the six-character prefix 【向我提问】, so only the prefix
			// takes the theme colour.
			titleText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else if(is2me == 0){
			titleText = new SpannableString(resAskBean.getContent());
			// A span from 0 to 0 is empty, so plain questions show no coloured text.
			titleText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.voice_right)), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//其样式有,SPAN_EXCLUSIVE_EXCLUSIVE,SPAN_EXCLUSIVE_INCLUSIVE,SPAN_INCLUSIVE_INCLUSIVE,SPAN_INCLUSIVE_EXCLUSIVE
		}


		TextView tvQuesTitle = baseViewHolder.getView(R.id.list_title);
		TextView tvWantListener = baseViewHolder.getView(R.id.tv_want_listener);
		RecyclerView gridView = baseViewHolder.getView(R.id.gridview_ask);
		TextView tagsText = baseViewHolder.getView(R.id.tags);
		// A new horizontal layout manager is set on each bind, since the row's inner list may be a
		// recycled one.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		gridView.setLayoutManager(linearLayoutManager);
		List<ImageBean> imageBeans = resAskBean.getImages();
		final ArrayList<String> images = new ArrayList<>();
		if(imageBeans != null && imageBeans.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			// A fresh GridViewAdapter is built for each row, and the adapter field holds only the
			// latest one.
			adapter = new GridViewAdapter(mContext,R.layout.gridview_item,imageBeans);
			gridView.setAdapter(adapter);
			for(int i=0;i<imageBeans.size();i++){
				// getB of each ImageBean is the value handed to the pager.
				images.add(imageBeans.get(i).getB());
			}
			adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, int i) {
					if(images == null || images.size() == 0)
					{
						return;
					}
					imageBrower(i, images);
				}
			});
		}else{
			gridView.setVisibility(View.GONE);
		}

		tvQuesTitle.setText(titleText);
		tvWantListener.setText(resAskBean.getNum_of_fav()+"人想听");
		StringBuffer tags = new StringBuffer();
		if(resAskBean.getTags().size()>0 ) {
			for(int i = 0;i<resAskBean.getTags().size();i++){
				// Each tag name is followed by two spaces; for example, tags A and B give "A  B
				// ".
				tags.append(resAskBean.getTags().get(i)+"  ");
			}
			tagsText.setText(tags);
		}else{
			tagsText.setText("暂无标签");
		}
	}




	/**
	 * Passes the URLs and the start index under the keys image_urls and image_index.
	 */
	protected void imageBrower(int position,  ArrayList<String> urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls",urls);
		intent.putExtra("image_index",position);
		mContext.startActivity(intent);
	}
}

/*
 * Binds each ImageBean to one cell of a small image grid. If the bean's getM() value contains
 * "http:", the shared ImageLoader shows the getS() URL in the grid_item view; otherwise the app
 * logo is set as the view's background. A null bean leaves the cell untouched.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;
import com.obveren.meida.entity.ImageBean;

import java.util.List;

public class GridViewAdapter extends BaseQuickAdapter<ImageBean> {

	private Context context;

	public GridViewAdapter(Context context, int layoutResId, List<ImageBean> data) {
		super(context,layoutResId, data);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, ImageBean item) {
		ImageView mPhoto = baseViewHolder.getView(R.id.grid_item);
		if (item != null) {

			String url = item.getM();
			if (url.contains("http:")){
				ImageLoader.getInstance().displayImage(item.getS(), mPhoto);
			}else{
				mPhoto.setBackgroundResource(R.mipmap.app_logo);
			}
		}
	}


}

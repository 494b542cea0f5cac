/*
 * Feeds a grid of certificate photo slots from local file paths, with an add button in the slot
 * after the last photo, up to three slots in all.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传证件照的gridView适配器
 */
public class CertificateGalleryViewAdapter extends BaseAdapter {
	private List<String> photos = new ArrayList<String>();
	Context mContext;
	public CertificateGalleryViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setData(List<String> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}


	public int getAdapterCount() {
		return photos.size();
	}

	@Override
	public int getCount() {
		// The count is one more than the number of photos, capped at 3: 0 photos give 1, 2 give 3,
		// and 3 give 3 with no add slot.
		return (photos.size()+1 != 4) ? photos.size() + 1 : 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.certificate_grid_item, null);
		}
		ImageView ivImages = (ImageView) view.findViewById(R.id.iv_image);
		// Visibility is reset because a recycled view may have been hidden earlier.
		ivImages.setVisibility(View.VISIBLE);
		// The slot at index size is the add button, and it is hidden when there are two photos.
		if (position == photos.size()) {
			ivImages.setImageResource(R.mipmap.add_dradd);
			if( photos.size() == 2){
				ivImages.setVisibility(View.GONE);
			}
		} else {
			ImageLoader.getInstance().displayImage("file://" + photos.get(position), ivImages);
		}
		return view;
	}

}

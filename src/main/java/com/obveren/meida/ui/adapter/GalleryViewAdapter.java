/*
 * Feeds a grid of up to three locally picked photo paths plus one add-photo cell. setData swaps in
 * the caller's list and redraws the grid. getView fills each cell, loading a photo from its file
 * path or showing the add icon in the cell after the last photo.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveren.meida.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewAdapter extends BaseAdapter {
    private List<String> photos= new ArrayList<>();
    Context mCOntext;
    public GalleryViewAdapter(Context context){
        this.mCOntext=context;
    }

    public void setData(List<String> photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    // one extra cell for the add button until three photos are chosen
    @Override
    public int getCount() {
        // Example: 2 photos give 3 cells, the last being the add cell; 3 photos give exactly 3
        // cells and no add cell.
        return (photos.size()==3)?3:photos.size()+1;
    }

    /**
     * Number of chosen photos, without the add cell.
     */
    public int getAdapterCount(){
        return photos.size();
    }

    /**
     * Returns no item and id 0 for every position; getView maps cells to photos only by their
     * index.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A cell is inflated only when there is no recycled view to reuse.
        if (view==null){
            view= LayoutInflater.from(mCOntext).inflate(R.layout.image_add_layout,null);
        }
        ImageView mIVPhotos=(ImageView) view.findViewById(R.id.iv_image);
        TextView addpotos = (TextView) view.findViewById(R.id.add_photos);
        LinearLayout layout= (LinearLayout) view.findViewById(R.id.add_photos_relative);
        //判断如果当前图片为空显示添加图片
        if (photos.size()!=0){
            addpotos.setVisibility(View.GONE);
        }else {
            addpotos.setVisibility(View.VISIBLE);
        }

        if(i == photos.size()){
            mIVPhotos.setImageResource(R.mipmap.icon_add_photos);
            if(photos.size() == 3){
                mIVPhotos.setVisibility(View.GONE);
            }
        }else{
            //本地选中的图片
            ImageLoader.getInstance().displayImage("file://"+photos.get(i), mIVPhotos);
        }
        return  view;
    }
}

/*
 * Binds one row per followed user: avatar, name, short description and a verified badge. Avatars
 * load through the shared ImageLoader with the options below.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.UserBean;

import java.util.List;

public class AttentionRecyclerAdapter extends BaseQuickAdapter<UserBean>{
    /**
     * The default avatar stands in while loading, for an empty URI and on failure. Bitmaps are
     * cached in memory and on disk, scaled to fill the view exactly, follow EXIF orientation and
     * fade in over 200 ms.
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
    public AttentionRecyclerAdapter(Context context, int layoutResId, List<UserBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean userBean) {
        ImageView portrait = baseViewHolder.getView(R.id.attention_item_portrait);
        TextView doctor = baseViewHolder.getView(R.id.attention_item_doctor);
        TextView referral = baseViewHolder.getView(R.id.attention_item_referral);
        ImageView verify = baseViewHolder.getView(R.id.iv_verify);

        // When there is no avatar object, a load still running for the row is cancelled and the default
        // avatar is shown.
        if(userBean.getAvatar() != null){
            // getS of the avatar object supplies the URL.
            ImageLoader.getInstance().displayImage(userBean.getAvatar().getS(), portrait,imageOptions);
        }else {
            ImageLoader.getInstance().cancelDisplayTask(portrait);
            portrait.setImageResource(R.mipmap.icon_no_avater);
        }
        doctor.setText(userBean.getName());
        String desc = userBean.getShort_desc();
        // desc is dereferenced, so it must not be null; an empty string shows 暂无 instead.
        if (!desc.equalsIgnoreCase("")) {
            referral.setText(desc);
        } else {
            referral.setText("暂无");
        }

        // Only a value of exactly 1 shows the badge and any other value hides it, so a recycled
        // row does not keep a stale badge.
        if(userBean.getIs_verified() == 1 ){ //是否认证
            verify.setVisibility(View.VISIBLE);
        }else {
            verify.setVisibility(View.GONE);
        }



    }
}

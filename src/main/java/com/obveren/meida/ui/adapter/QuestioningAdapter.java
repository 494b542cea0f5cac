/*
 * Renders each IndexRecBean as a question card. Unlike the three-image grid elsewhere, all of a
 * question's images are laid out in one horizontal row, and tapping one calls imageBrower to open
 * ImagePagerActivity with every getB() URL. Defaults for the listen count and tag row are set
 * first, then getIsAnswered() chooses between the unanswered view (tags, want-to-listen count) and
 * the answered view (answerer avatar, badge, name, description, duration, and a paid or free voice
 * block).
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.res.IndexRecBean;
import com.obveren.meida.ui.activity.gallery.ImagePagerActivity;
import com.obveren.meida.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QuestioningAdapter extends BaseQuickAdapter<IndexRecBean> {

    /**
     * Reassigned on every bind, so it refers only to the image adapter of the last card bound;
     * each click listener was already attached to its own instance.
     */
    GridViewAdapter adapter;

    /**
     * Avatar display options: the no-avatar icon shows while loading, for an empty URI and on
     * failure, bitmaps are cached in memory and on disk, and each image fades in over 200 ms.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater).showImageOnFail(R.mipmap.icon_no_avater).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();
    private Context mContext;
    private String userId;

    public QuestioningAdapter(Context context, int layoutResId, List<IndexRecBean> data, String userId) {
        super(context, layoutResId, data);
        this.mContext = context;
        this.userId = userId;

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, IndexRecBean listBean) {
        TextView tvIsAnswerYes = baseViewHolder.getView(R.id.is_answer_tv_yes);
        RecyclerView gridView = baseViewHolder.getView(R.id.grid);
        CircleImageView circle = baseViewHolder.getView(R.id.civ_answer_avatar);
        LinearLayout listVoice = baseViewHolder.getView(R.id.list_voice);

        TextView tvNumPay = baseViewHolder.getView(R.id.tv_num_pay);
        TextView tvQuesTitle = baseViewHolder.getView(R.id.list_title);
        TextView tvAnswerDoctor = baseViewHolder.getView(R.id.tv_answer_doctor);
        TextView tvAnswerShortDesc = baseViewHolder.getView(R.id.tv_answer_short_desc);
        ImageView ivVerify = baseViewHolder.getView(R.id.iv_item_verify);

        RelativeLayout is_answer = baseViewHolder.getView(R.id.is_app_item_answer);
        LinearLayout indexDoctor = baseViewHolder.getView(R.id.doctor_index);
        TextView voiceNumber = baseViewHolder.getView(R.id.voice_number);

        LinearLayout tagLayout = baseViewHolder.getView(R.id.tag_layout);
        TextView tagView = baseViewHolder.getView(R.id.tag_tv);
        TextView taglisten = baseViewHolder.getView(R.id.tag_listen);

        LinearLayout voiceOne = baseViewHolder.getView(R.id.list_voice_one);
        LinearLayout voiceFree = baseViewHolder.getView(R.id.list_voice);

        // A new horizontal layout manager is set on every bind, so the images form one scrollable
        // row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        gridView.setLayoutManager(linearLayoutManager);
        tvQuesTitle.setText(listBean.getQuesContent());
        // These are defaults that the status branches overwrite; for a status other than 0 or 1
        // they are what remains. Resetting visibility here also undoes the GONE that a free answer
        // set on a recycled row.
        tvNumPay.setText(listBean.getaNumHeared() + "人听过");
        tvNumPay.setVisibility(View.VISIBLE);

        // images collects the getB() URL of each image, and this list is what the gallery
        // receives.
        final ArrayList<String> images = new ArrayList<>();
        final List<ImageBean> imageBeans = listBean.getImages();
        if (imageBeans != null && imageBeans.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // Every image bean is passed, so a question with five images shows five thumbnails.
            adapter = new GridViewAdapter(mContext, R.layout.gridview_item, imageBeans);
            gridView.setAdapter(adapter);
            for (int i = 0; i < imageBeans.size(); i++) {
                images.add(imageBeans.get(i).getB());
            }
            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    /**
                     * 大图
                     *
                     */
                    if (images != null && images.size() != 0){
                        // The tapped position indexes straight into images, because the row shows
                        // the beans in the same order.
                        imageBrower(i, images);
                    }
                }
            });


        } else {
            // Hiding the row when there are no images keeps a recycled card from showing a
            // previous question's pictures.
            gridView.setVisibility(View.GONE);
        }
        // The tag row and want-to-listen count are set for every card before branching; the
        // answered branch hides the row again.
        tagLayout.setVisibility(View.VISIBLE);
        taglisten.setText(listBean.getNumofFav() + "人想听");

        int status = listBean.getIsAnswered();
        if (status == 0) {

            tagLayout.setVisibility(View.VISIBLE);
            is_answer.setVisibility(View.GONE);
            indexDoctor.setVisibility(View.GONE);
            // Cleared first, then set to 暂无标签 or the joined tags. getTags() must be non-null.
            tagView.setText("");
            // On unanswered cards, tv_num_pay shows the want-to-listen count instead of the heard
            // count.
            tvNumPay.setText(listBean.getNumofFav() + "人想听");
            if (listBean.getTags().size() == 0) {
                tagView.setText("暂无标签");
            } else {
                StringBuffer tags = new StringBuffer();
                for (int i = 0; i < listBean.getTags().size(); i++) {
                    // Each tag is followed by two spaces, so tags a and b read "a  b  ".
                    tags.append(listBean.getTags().get(i) + "  ");
                }
                tagView.setText(tags);
            }

        } else if (status == 1) {
            tagLayout.setVisibility(View.GONE);
            is_answer.setVisibility(View.VISIBLE);
            indexDoctor.setVisibility(View.VISIBLE);

            tvNumPay.setText(listBean.getaNumHeared() + "人听过");
            ImageBean imageBean = listBean.getaAvatar();

            // getFree() == 0 shows list_voice_one with the heard count. Any other value shows
            // list_voice and hides the count.
            if (listBean.getFree() == 0) {

                voiceOne.setVisibility(View.VISIBLE);
                voiceFree.setVisibility(View.GONE);

            } else {
                voiceOne.setVisibility(View.GONE);
                voiceFree.setVisibility(View.VISIBLE);
                tvNumPay.setVisibility(View.GONE);
            }
            // The avatar uses the small URL (getS()); a null avatar sets the default icon so the
            // recycled image is not kept.
            if (imageBean != null) {
                ImageLoader.getInstance().displayImage(imageBean.getS(), circle, imageOptions);
            } else {
                circle.setImageResource(R.mipmap.icon_no_avater);
            }

            int verify = listBean.getIsVerified();
            // Any non-zero value shows the verification badge.
            if (verify == 0) {
                ivVerify.setVisibility(View.GONE);
            } else {
                ivVerify.setVisibility(View.VISIBLE);
            }

            // The name is written as is. getaShortDesc() must be non-null for equalsIgnoreCase; an
            // empty description shows 暂无.
            tvAnswerDoctor.setText(listBean.getaUserName());
            String shortDesc = listBean.getaShortDesc();
            if (!shortDesc.equalsIgnoreCase("")) {
                tvAnswerShortDesc.setText(shortDesc);
            } else {
                tvAnswerShortDesc.setText("暂无");
            }
            // The duration is written into voice_number on every answered card, even when that
            // block is hidden for a free answer.
            voiceNumber.setText(listBean.getDuration() + "'");


        }

    }

    /*
	 * 大图浏览
	 */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Starts the gallery from the Context given to the constructor, passing the whole URL list
        // as "image_urls" and the tapped position as "image_index".
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // 图片url
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

}

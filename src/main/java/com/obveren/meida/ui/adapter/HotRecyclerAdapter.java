/*
 * Renders each IndexRecBean as a question card in a RecyclerView. convert fills the title, then
 * shows up to three of the question's images in a nested three-column grid backed by
 * GridViewAdapter; tapping an image calls imageBrower, which opens ImagePagerActivity with every
 * getB() URL of the question. The card then branches on getIsAnswered(): 1 shows the answerer's
 * avatar, name, description, verification badge and a paid or free voice block, and 0 shows the
 * tags and a want-to-listen count. The stastus value given at construction only decides whether
 * the voice duration text is filled in.
 */
package com.obveren.meida.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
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
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotRecyclerAdapter extends BaseQuickAdapter<IndexRecBean> {


    /**
     * Avatar display options: the no-avatar icon shows while loading, for an empty URI and on
     * failure, bitmaps are cached in memory and on disk, and each image fades in over 200 ms.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater).showImageOnFail(R.mipmap.icon_no_avater).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();
    private Context mContext;
    /**
     * Compared with 1 in convert; only then is the voice duration written into whichever voice
     * block is shown.
     */
    private int stastus;

    public HotRecyclerAdapter(Context context, int layoutResId, List<IndexRecBean> data ,int stastus) {

        super(context, layoutResId,data);
        this.mContext = context;
        this.stastus = stastus;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);


    }


    /**
     * For status 1 and status 0, the visibility of the tag row, answer block and doctor info is
     * set explicitly, so a recycled card that changes state drops the old layout; any other status
     * leaves those views as they were.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void convert(BaseViewHolder baseViewHolder,  final IndexRecBean quesResultBean) {
        final RecyclerView gridView = baseViewHolder.getView(R.id.grid);
        final CircleImageView circle = baseViewHolder.getView(R.id.civ_answer_avatar);
        LinearLayout listVoice = baseViewHolder.getView(R.id.list_voice);
        TextView tvNumPay = baseViewHolder.getView(R.id.tv_num_pay);
        TextView tvQuesTitle = baseViewHolder.getView(R.id.list_title);
        TextView  tvAnswerDoctor= baseViewHolder.getView(R.id.tv_answer_doctor);
        TextView  tvAnswerShortDesc= baseViewHolder.getView(R.id.tv_answer_short_desc);
        ImageView  ivVerify= baseViewHolder.getView(R.id.iv_item_verify);

        LinearLayout voiceOne = baseViewHolder.getView(R.id.list_voice_one);
        LinearLayout voiceFree = baseViewHolder.getView(R.id.list_voice);
        RelativeLayout rlIsAnswer= baseViewHolder.getView(R.id.is_app_item_answer);
        LinearLayout llDoctorInfo= baseViewHolder.getView(R.id.doctor_index);
        LinearLayout tag_layout= baseViewHolder.getView(R.id.tag_layout);

        TextView voive_number= baseViewHolder.getView(R.id.voice_number);
        TextView voive_number_free= baseViewHolder.getView(R.id.voice_number_free);
        TextView tagTv= baseViewHolder.getView(R.id.tag_tv);
        TextView tagListen= baseViewHolder.getView(R.id.tag_listen);



        // A fresh three-column layout manager is installed on every bind, so the shown images
        // always sit in a single row of up to three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(gridLayoutManager);

        tvQuesTitle.setText(quesResultBean.getQuesContent());

        // images collects the getB() URL of every image, not only the ones shown, and this full
        // list is what the gallery receives.
        final List<ImageBean> imageBeans = quesResultBean.getImages();
        final ArrayList<String> images  = new ArrayList<String>();
        if (imageBeans != null && imageBeans.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            GridViewAdapter adapter;
            // With five images, subList(0, 3) shows items 0 to 2 only, while images still holds
            // all five URLs.
            if (imageBeans.size()>3){
                adapter  = new GridViewAdapter(mContext, R.layout.gridview_item,imageBeans.subList(0, 3));
            }else {
                adapter = new GridViewAdapter(mContext, R.layout.gridview_item,imageBeans);
            }
            gridView.setAdapter(adapter);
            for (int i=0;i<imageBeans.size();i++){
                images.add(imageBeans.get(i).getB());
            }
            // The tapped grid position indexes straight into images; since the grid shows the
            // first items in order, tapping position 2 opens the third URL.
            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                      /**
                       * 大图
                       *
                       */
                    if (images != null && images.size()!=0){
                        imageBrower(i, images);
                    }
                }
            });
        }else{
            // Hiding the grid when there are no images keeps a recycled card from showing a
            // previous question's pictures.
            gridView.setVisibility(View.GONE);
        }

        int status = quesResultBean.getIsAnswered();
        if (status == 1) {
            tag_layout.setVisibility(View.GONE);
            rlIsAnswer.setVisibility(View.VISIBLE);
            tvNumPay.setText(quesResultBean.getaNumHeared() + quesResultBean.getNum_of_listen()+"人听过");
            // The avatar uses the small URL (getS()); a null avatar sets the default icon, so the
            // recycled image is not kept.
            ImageBean imageBean = quesResultBean.getaAvatar();
            if (imageBean != null) {
                ImageLoader.getInstance().displayImage(imageBean.getS(), circle, imageOptions);
            } else {
                circle.setImageResource(R.mipmap.icon_no_avater);
            }
            llDoctorInfo.setVisibility(View.VISIBLE);

            // An empty name shows 暂无 instead. getaUserName() must be non-null, or equals throws.
            if(!quesResultBean.getaUserName().equals("")){
                tvAnswerDoctor.setText(quesResultBean.getaUserName());
            }else{
                tvAnswerDoctor.setText("暂无");
            }


            String shortDesc = quesResultBean.getaShortDesc();
            // Same rule as the name: an empty description becomes 暂无, and a null one throws.
            if (!shortDesc.equalsIgnoreCase("")) {
                tvAnswerShortDesc.setText(quesResultBean.getaShortDesc());
            }else{
                tvAnswerShortDesc.setText("暂无");
            }

            // getFree() == 0 shows list_voice_one; any other value shows list_voice. voiceFree and
            // listVoice read the same id, so they are the same view.
            if (quesResultBean.getFree() == 0 ){
                if (stastus == 1){
                    voiceOne.setVisibility(View.VISIBLE);
                    voiceFree.setVisibility(View.GONE);
                    voive_number.setText(quesResultBean.getDuration()+"'");
                }else {
                    voiceOne.setVisibility(View.VISIBLE);
                    voiceFree.setVisibility(View.GONE);
                }
            }else {
                if (stastus == 1){
                    voive_number_free.setText(quesResultBean.getDuration()+"'");
                    voiceOne.setVisibility(View.GONE);
                    voiceFree.setVisibility(View.VISIBLE);
                    tvNumPay.setText(quesResultBean.getaNumHeared() + quesResultBean.getNum_of_listen()+"人听过");
                }else {
                    voiceOne.setVisibility(View.GONE);
                    voiceFree.setVisibility(View.VISIBLE);
                    tvNumPay.setText(quesResultBean.getaNumHeared() + quesResultBean.getNum_of_listen()+"人听过");
                }
            }

            // Any non-zero value shows the verification badge.
            int verify = quesResultBean.getIsVerified();
            if ( verify==0){
                ivVerify.setVisibility(View.GONE);
            }else{
                ivVerify.setVisibility(View.VISIBLE);
            }


        }else if (status==0){
            ivVerify.setVisibility(View.GONE);
            tag_layout.setVisibility(View.VISIBLE);
            rlIsAnswer.setVisibility(View.GONE);
            llDoctorInfo.setVisibility(View.GONE);

            StringBuffer  tags = new StringBuffer();
            // Each tag is followed by two spaces, so tags a and b read "a  b  ". getTags() must be
            // non-null; an empty list shows 暂无标签.
            if (quesResultBean.getTags().size()>0){
                for (int i =0;i<quesResultBean.getTags().size();i++){
                    tags.append(quesResultBean.getTags().get(i)+"  ");
                }
                tagTv.setText(tags);
            }else{
                tagTv.setText("暂无标签");
            }
            tagListen.setText(quesResultBean.getNumofFav()+"人想听");
            LoggerUtils.e("tags:"+quesResultBean.getTags().toString());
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

/*
 * Binds each question row: its text, a horizontal strip of images through GridViewAdapter, and
 * either the answer block or the tag block, chosen by the status string. A status of 1 shows who
 * answered and how many people listened, while other numbers hide the answer. A null status fills
 * the tag with a fixed label and the favourite count. The verified badge follows the answering
 * user's flag on every row, so each row needs an answer with a user.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.result.ResQuesBean;
import com.obveren.meida.widget.CircleImageView;

import java.util.List;

public class ExpertRecyclerAdapter extends BaseQuickAdapter<ResQuesBean.QuesResultBean> {

    private Context mContext;
    /**
     * Holds the image adapter of the row bound last; each row with images gets its own new
     * adapter.
     */
    GridViewAdapter adapter;
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(200)).build();

    public ExpertRecyclerAdapter(Context context, int layoutResId, List<ResQuesBean.QuesResultBean> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    /**
     * Only passes on to the base class, which calls convert for data rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {

        super.onBindViewHolder(holder, positions);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ResQuesBean.QuesResultBean quesResultBean) {

        RecyclerView gridView = baseViewHolder.getView(R.id.grid);
        CircleImageView avatarView = baseViewHolder.getView(R.id.civ_answer_avatar);
        LinearLayout listVoiceView = baseViewHolder.getView(R.id.list_voice);
        TextView tvNumPay = baseViewHolder.getView(R.id.tv_num_pay);
        TextView tvQuesTitle = baseViewHolder.getView(R.id.list_title);
        ImageView ivVerify = baseViewHolder.getView(R.id.iv_verify);
        RelativeLayout rlIsAnswer =baseViewHolder.getView(R.id.is_answer);

        //医生回馈内容
        LinearLayout llDoctorInfo = baseViewHolder.getView(R.id.doctor_index);
        TextView tvAnswerDoctor = baseViewHolder.getView(R.id.expert_item_day);
        TextView tvAnswerShortDesc = baseViewHolder.getView(R.id.expert_item_fav);

        LinearLayout tag_layout = baseViewHolder.getView(R.id.tag_layout);
        TextView tagTv = baseViewHolder.getView(R.id.tag_tv);
        TextView tagListen = baseViewHolder.getView(R.id.tag_listen);


        // A new horizontal manager is set on each bind, so the images scroll sideways in one line.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(linearLayoutManager);
        tvQuesTitle.setText(quesResultBean.getContent());

        List<ImageBean> imageBeans = quesResultBean.getImages();

        // Rows without images hide the strip, so a recycled row's old images stay off screen.
        if (imageBeans != null && imageBeans.size()>0){
            gridView.setVisibility(View.VISIBLE);
            adapter = new GridViewAdapter(mContext, R.layout.gridview_item, imageBeans);
            gridView.setAdapter(adapter);
        }else {
            gridView.setVisibility(View.GONE);
        }

        if (quesResultBean.getStatus()!=null){
            // The status must be an integer string, or parseInt throws. Only 1 shows the answer;
            // other values show the tag layout and hide the answer and the doctor's details.
            int status = Integer.parseInt(quesResultBean.getStatus());
            //status =1处理完成
            if (status==1){
                tag_layout.setVisibility(View.GONE);
                rlIsAnswer.setVisibility(View.VISIBLE);
                tvNumPay.setText(quesResultBean.getNum_of_pay()+"人听过");
                //说明医生已经回答
                llDoctorInfo.setVisibility(View.VISIBLE);

                // With status 1 the answer and its user are read without a null check.
                tvAnswerDoctor.setText(quesResultBean.getAnswer().getUser().getName());
                String desc = quesResultBean.getAnswer().getUser().getShort_desc();
                // An empty description shows the placeholder "暂无"; desc must not be null.
                if (!desc.equalsIgnoreCase("")){
                    tvAnswerShortDesc.setText(desc);
                }else {
                    tvAnswerShortDesc.setText("暂无");
                }
            }else {
                tag_layout.setVisibility(View.VISIBLE);
                rlIsAnswer.setVisibility(View.GONE);
                llDoctorInfo.setVisibility(View.GONE);
            }
        }else {
            // Without a status the tag shows the fixed label "R闪" and the favourite count as its
            // second text.
            tag_layout.setVisibility(View.VISIBLE);
            tagTv.setText("R闪");
            tagListen.setText(quesResultBean.getNum_of_fav());
        }
        // The flag is an int here: 0 hides the badge, and every other value shows it.
        int verify = quesResultBean.getAnswer().getUser().getIs_verified();

        if (verify==0){
            ivVerify.setVisibility(View.GONE);
        }else {
            ivVerify.setVisibility(View.VISIBLE);
        }

    }
}

/*
 * Renders each expert entry in a RecyclerView. A row shows the avatar from the large image URL, a
 * verification badge, the name and short description, answer and follower counts formatted from
 * string resources, a follow checkbox, and a tag cloud. Taps on the checkbox go through the base
 * adapter's child-click handling rather than being handled here.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.result.ExpertsBean;
import com.obveren.meida.widget.TagCloudView;

import java.util.List;

public class ProfessorRecyclerAdapter extends BaseQuickAdapter<ExpertsBean.ListBean> {

    /**
     * Holds only the checkbox of the most recently bound row; every convert call overwrites it.
     */
    CheckBox check;
    /**
     * Avatar display options: the no-avatar icon shows while loading, for an empty URI and on
     * failure, bitmaps are cached in memory and on disk, and each image fades in over 200 ms.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater).showImageOnFail(R.mipmap.icon_no_avater).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();
    private Context mContext;

    public ProfessorRecyclerAdapter(Context context, int layoutResId, List<ExpertsBean.ListBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        // Only delegates to the base adapter and adds no behavior of its own.
        super.onBindViewHolder(holder, positions);


    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExpertsBean.ListBean experts) {

        ImageView avatar = baseViewHolder.getView(R.id.attention_item_portrait);
        ImageView privilege = baseViewHolder.getView(R.id.iv_verify);

        TextView nickname = baseViewHolder.getView(R.id.attention_item_doctor);
        TextView job = baseViewHolder.getView(R.id.attention_item_referral);
        TextView answer = baseViewHolder.getView(R.id.attention_item_answer);
        TextView concern = baseViewHolder.getView(R.id.attention_item_concern);

        TagCloudView tag = baseViewHolder.getView(R.id.classify_tagCloud);

        check = baseViewHolder.getView(R.id.attention_item_check);

        // The checkbox is registered as a clickable child of the row, so a tap reaches the base
        // adapter's child-click listener instead of a listener in this class.
        baseViewHolder.setOnClickListener(R.id.attention_item_check, new OnItemChildClickListener());

        // Uses the large avatar URL (getB()); getAvatar() must be non-null.
        ImageLoader.getInstance().displayImage(experts.getAvatar().getB(), avatar, imageOptions);

        // is_verified arrives as a string. Null or empty counts as 0, "1" shows the badge, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        String isVerified = experts.getIs_verified();

        int verified;

        if (isVerified != null && !isVerified.equals("")) {
            verified = Integer.parseInt(experts.getIs_verified());
        } else {
            verified = 0;
        }

        if (verified == 1) {
            privilege.setVisibility(View.VISIBLE);
        } else {
            privilege.setVisibility(View.GONE);
        }

        nickname.setText(experts.getName());
        job.setText(experts.getShort_desc());

        // Both resources are format patterns that String.format fills with the expert's answer and
        // follower counts.
        String answerString = mContext.getResources().getString(R.string.number_question);
        String concernString = mContext.getResources().getString(R.string.number_concern);

        answer.setText(String.format(answerString, experts.getNum_of_ans()));
        concern.setText(String.format(concernString, experts.getNum_of_flw()));

        // Only "0", in any case, means not followed; any other value checks the box and shows 已关注.
        // getIs_follow() must be non-null.
        if (experts.getIs_follow().equalsIgnoreCase("0")) {
            check.setChecked(false);
            check.setText("关注TA");
        } else {
            check.setChecked(true);
            check.setText("已关注");
        }
        // getTags() must be non-null. When it is empty, setTags is skipped and the cloud is
        // emptied, so a recycled row drops the previous expert's tags.
        if (experts.getTags().size() != 0) {
            tag.setTags(experts.getTags());
        } else {
            tag.removeAllViews();
        }

    }
}

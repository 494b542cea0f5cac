/*
 * Binds one reply row inside a comment: avatar, verified badge, support state and count, author
 * name, time, and the text "回复 <addressee name>: <content>" with the addressee's name in the theme
 * color. Its support area is registered as a child click, which CommentRecycleViewAdapter handles
 * by sending the support request for that reply.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.result.CommentReplyBean;
import com.obveren.meida.utils.DateUtils;
import com.obveren.meida.widget.CircleImageView;

import java.util.List;

public class CommentReplyRecycleViewAdapter extends BaseQuickAdapter<CommentReplyBean> {
    private Context mContext;

    /**
     * Avatars are stretched to the view and fall back to the default avatar while loading, for an
     * empty URI and on failure. They are cached in memory and on disk and fade in over 200 ms.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(200)).build();

    public CommentReplyRecycleViewAdapter(Context context, int layoutResId, List<CommentReplyBean> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, CommentReplyBean ReplyBean) {
        CircleImageView replyCircle = baseViewHolder.getView(R.id.comment_reply_circle);
        TextView replyDoctor = baseViewHolder.getView(R.id.comment_reply_doctor);
        TextView replyTime = baseViewHolder.getView(R.id.comment_reply_time);
        TextView replyNumber = baseViewHolder.getView(R.id.comment_reply_number);
        CheckBox replyCheck = baseViewHolder.getView(R.id.comment_reply_check);
        TextView replyContent = baseViewHolder.getView(R.id.comment_reply_content);
        LinearLayout numberSupportView = baseViewHolder.getView(R.id.number_support_r);
        ImageView verified = baseViewHolder.getView(R.id.verified);
        // Without an avatar object the default image is set directly, which also replaces an image
        // left on a recycled row.
        if (ReplyBean.getUser().getAvatar()!=null){
            ImageLoader.getInstance().displayImage(ReplyBean.getUser().getAvatar().getM(), replyCircle, imageOptions);
        }else {
            replyCircle.setImageResource(R.mipmap.icon_no_avater);
        }

        if (ReplyBean.getUser().getIs_verified()!=null){

            if (ReplyBean.getUser().getIs_verified().equals("0")){
                verified.setVisibility(View.GONE);
            }else if (ReplyBean.getUser().getIs_verified().equals("1")){
                verified.setVisibility(View.VISIBLE);
            }
        }

        // "1" checks the box; any other value clears it.
        if (ReplyBean.getIs_support().equals("1")) {
            replyCheck.setChecked(true);
        }else {
            replyCheck.setChecked(false);
        }
        // the replied-to user's name is colored, from after "回复 " up to the colon
        String ReplyStr = "回复 "+ReplyBean.getTo_user().getName()+": "+ReplyBean.getContent();
        // indexOf finds the first colon, so a name that itself contains ':' has its colored span
        // cut short there.
        int colonIndex = ReplyStr.indexOf(":");
        SpannableStringBuilder builder = new SpannableStringBuilder(ReplyStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_color));
        // Start 3 skips the two characters of "回复" and the space after them. Example: addressee
        // "Li" gives "回复 Li: hi", with the colon at index 5, so indexes 3 and 4 ("Li") are
        // colored.
        builder.setSpan(redSpan, 3, colonIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        replyDoctor.setText(ReplyBean.getUser().getName());
        replyTime.setText(DateUtils.getStrTime(ReplyBean.getCreate_time()));
        replyNumber.setText(ReplyBean.getNum_of_support());
        replyContent.setText(builder);



        // This registration is what lets taps on the support area reach the child-click listener
        // that the outer adapter sets.
        baseViewHolder.setOnClickListener(R.id.number_support_r,new OnItemChildClickListener());
    }
}

/*
 * Binds each top-level comment to a list row and nests a CommentReplyRecycleViewAdapter inside it
 * for that comment's replies. Row data comes straight from the CommentsBean. Taps on a reply, on
 * the footer that asks for more replies and on a reply's support area reach the Handler from the
 * constructor as Messages with codes 3, 6 and 4. A support tap first stores the comment and the
 * tapped reply's checkbox and count in fields, so it must come before commentSupport, which copies
 * them and sends the request to "comments/replysupport". Only the request's success callback
 * changes the reply bean and those views.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.entity.params.CommentSupportParams;
import com.obveren.meida.entity.result.CommentReplyBean;
import com.obveren.meida.entity.result.CommentsBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.utils.DateUtils;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentRecycleViewAdapter extends BaseQuickAdapter<CommentsBean>{

    private Context mContext;
    private View replyMoreView;
    /**
     * Replaced by a fresh reply adapter on every convert call, so it only points at the reply
     * adapter of the row bound last.
     */
    private CommentReplyRecycleViewAdapter adapter;
    /**
     * Receives message codes 3, 4 and 6 from the listeners set up in convert.
     */
    private Handler mHandler ;
    private String token;
    /**
     * Used only when a comment has more than 10 replies: 0 shows them all, and any other value
     * shows the first 10 plus a footer.
     */
    private int isShow;
    /**
     * Views of the last tapped reply, which commentSupport hands to its request callback.
     */
    TextView replyNumbers;
    CheckBox commentCheck;
    private View lineView;
    /**
     * Comment whose reply was last tapped for support; the child-click listener sets it just
     * before commentSupport reads it.
     */
    private CommentsBean commentItem = new CommentsBean();//评论
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .showStubImage(R.mipmap.icon_no_avater)
            .showImageForEmptyUri(R.mipmap.icon_no_avater)
            .showImageOnFail(R.mipmap.icon_no_avater)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(200)).build();

    /**
     * Reply support count parsed in the success callback, before one is added or taken away.
     */
    private int NumberSupport = 0;

    /**
     * 移除第几条
     * @param position
     */
    public void removeItem(int position){
        // position must be within the list, or remove throws IndexOutOfBoundsException; the data
        // changes before the notify so the RecyclerView sees the new size.
        getData().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0,getData().size()-2);
    }

    public CommentRecycleViewAdapter(Context context, int layoutResId, List<CommentsBean> data,Handler mHandler,String token,int isShow) {
        super(context, layoutResId, data);
        mContext = context;
        this.mHandler = mHandler;
        this.token = token;
        this.isShow = isShow;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final CommentsBean commentsBean) {

        // A new footer view is inflated for each bind, so each nested reply adapter gets its own
        // footer and click listener.
        replyMoreView = LayoutInflater.from(mContext).inflate(R.layout.reply_more,null);
        RecyclerView commentRv = baseViewHolder.getView(R.id.comment_rv);
        CircleImageView replyCircle = baseViewHolder.getView(R.id.comment_reply_circle);
        TextView replyDoctor = baseViewHolder.getView(R.id.comment_reply_doctor);
        TextView replyTime = baseViewHolder.getView(R.id.comment_reply_time);
        TextView replyNumber = baseViewHolder.getView(R.id.comment_reply_number);
        CheckBox replyCheck = baseViewHolder.getView(R.id.comment_reply_check);
        TextView replyContent = baseViewHolder.getView(R.id.comment_reply_content);
        LinearLayout numberSupportView = baseViewHolder.getView(R.id.number_support);
        ImageView verified = baseViewHolder.getView(R.id.verified);
        //初始化回复适配器
        adapter = new CommentReplyRecycleViewAdapter(mContext,R.layout.comment_reply_item,null);
        commentRv.setLayoutManager(new LinearLayoutManager(mContext));
        commentRv.setAdapter(adapter);

        if (commentsBean.getUser().getAvatar()!=null){
            ImageLoader.getInstance().displayImage(commentsBean.getUser().getAvatar().getM(), replyCircle, imageOptions);
        }else {
            replyCircle.setImageResource(R.mipmap.icon_no_avater);
        }
        replyDoctor.setText(commentsBean.getUser().getName());
        replyTime.setText(DateUtils.getStrTime(commentsBean.getCreate_time()));
        replyNumber.setText(commentsBean.getNum_of_support());
        // Only the string "1" checks the box; any other value clears it, which also resets a
        // recycled row.
        if (commentsBean.getIs_support().equals("1")) {
            replyCheck.setChecked(true);
        }else {
            replyCheck.setChecked(false);
        }

        if (commentsBean.getUser().getIs_verified()!=null){

            if (commentsBean.getUser().getIs_verified().equals("0")){
                verified.setVisibility(View.GONE);
            }else if (commentsBean.getUser().getIs_verified().equals("1")){
                verified.setVisibility(View.VISIBLE);
            }
        }

        replyMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //查看回复更多
                Message message = new Message();
                message.what = 6;
                message.obj = commentsBean;
                mHandler.sendMessage(message);

            }
        });
        // Registers the comment's own support area as a child click, so the child-click listener
        // that the owner sets on this adapter receives it.
        baseViewHolder.setOnClickListener(R.id.number_support,new OnItemChildClickListener());

        replyContent.setText(commentsBean.getContent());
        List<CommentReplyBean> replyBeens = new ArrayList<>();

        if (commentsBean.getReply()!=null&&commentsBean.getReply().size()!=0){
            commentRv.setVisibility(View.VISIBLE);
            replyBeens = commentsBean.getReply();
            // Example: 15 replies with isShow 1 show replies 0 to 9 plus the footer, and with
            // isShow 0 all 15 show; ten or fewer replies always show in full.
            if (replyBeens.size()>10){
                if (isShow==0){
                    adapter.setNewData(replyBeens);
                }else {
                    adapter.setNewData(replyBeens.subList(0,10));
                    adapter.addFooterView(replyMoreView);
                }
            }else {
                adapter.setNewData(replyBeens);
            }

            commentRv.setAdapter(adapter);

            adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {

                    Message message = new Message();
                    message.what = 3;
                    // The message carries the nested reply adapter, the tapped reply's index in
                    // arg1 and the comment row's layout position in arg2.
                    message.obj = commentRv.getAdapter();
                    message.arg1 = i;
                    message.arg2 = baseViewHolder.getLayoutPosition();
                    mHandler.sendMessage(message);
                }
            });

            adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                    commentItem  = commentsBean;

                    // view is the tapped reply's support area, so these lookups find that reply's
                    // checkbox and count rather than the comment's.
                    commentCheck = (CheckBox) view.findViewById(R.id.comment_reply_check);
                    replyNumbers = (TextView) view.findViewById(R.id.comment_reply_number);

                    switch (view.getId()) {
                        case R.id.number_support_r://点赞
                            // Code 4 goes to the handler before the request is sent.
                            mHandler.sendEmptyMessage(4);
                            // A checked box means the reply is already supported, so 0 withdraws
                            // the support and 1 adds it; the box keeps its state here, and the
                            // success callback sets it once the server answers.
                            if (commentCheck.isChecked()) {
                                //取消点赞接口
                                commentSupport(0, i);
                                commentCheck.setChecked(true);
                            } else {
                                //点赞接口
                                commentSupport(1, i);
                                commentCheck.setChecked(false);
                            }
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 评论的点赞和取消点赞
     */
    private void commentSupport(final int support , final int postion){

        // The tapped reply's comment and views are kept for the callback, so a later tap does
        // not move the reply that this answer updates.
        final CommentsBean commentItem = this.commentItem;
        final CheckBox commentCheck = this.commentCheck;
        final TextView replyNumbers = this.replyNumbers;
        CommentSupportParams params = new CommentSupportParams();
        params.set_t(token);
        // postion indexes the comment's full reply list; the nested list shows the start of that
        // same list, so its positions match.
        params.setId(commentItem.getReply().get(postion).getId());
        params.setSupport(support);

        // The request sends the token, the reply id and the support flag. requestEmpty ignores an
        // empty answer, and a failure only logs and toasts the reason, leaving the bean and the
        // views unchanged.
        HttpCommonUtils.httpPut(mContext, "comments/replysupport", params, "评论点赞借口", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String flag) {

                // The stored count must be an integer string, or parseInt throws. Example: "5"
                // with support 1 stores and shows "6", and with support 0 it stores "4".
                NumberSupport = Integer.parseInt(commentItem.getReply().get(postion).getNum_of_support());

                if (support==0){
                    //取消点赞
                    commentCheck.setChecked(false);
                    commentItem.getReply().get(postion).setIs_support("0");
                    commentItem.getReply().get(postion).setNum_of_support((NumberSupport-1)+"");
                    replyNumbers.setText(commentItem.getReply().get(postion).getNum_of_support());
                }
                if (support ==1){
                    //点赞
                    commentCheck.setChecked(true);
                    commentItem.getReply().get(postion).setIs_support("1");
                    commentItem.getReply().get(postion).setNum_of_support((NumberSupport+1)+"");
                    replyNumbers.setText(commentItem.getReply().get(postion).getNum_of_support());
                }
            }

            @Override
            public void requestEmpty(String obj, String flag) {

            }

            @Override
            public void requestFailed(int statusCode, String reason, String flag) {

                LoggerUtils.e(reason);
                Toast.makeText(mContext,reason,Toast.LENGTH_SHORT).show();
            }
        });
    }



}

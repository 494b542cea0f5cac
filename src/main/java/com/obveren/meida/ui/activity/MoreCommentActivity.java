/*
 * Shows the paged comments on a question's answer and lets the user post a comment, reply to a
 * comment or to a nested reply, like a comment and delete their own. Page 1 is fetched by
 * initRecycleViewData and later pages by getRecycleViewDataMore, both through a PUT to
 * comments/morecomments. Their results reach the adapter through mHandler messages 0 and 1, which
 * also advance page. commentStatus, set by item taps and by handler message 3, decides which
 * request the send button issues, and commentPosition with the tapped indexes names the target.
 * Hiding the keyboard clears the draft and returns to posting a plain comment.
 */
package com.obveren.meida.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.LoadMoreRecylerView;
import com.hellosliu.easyrecyclerview.listener.OnRefreshListener;
import com.obveren.meida.R;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.params.CommentParams;
import com.obveren.meida.entity.params.CommentSupportParams;
import com.obveren.meida.entity.params.DeleteCommentParams;
import com.obveren.meida.entity.params.MoreCommentsParams;
import com.obveren.meida.entity.params.ReplyAnswerParams;
import com.obveren.meida.entity.result.CommentReplyBean;
import com.obveren.meida.entity.result.CommentsBean;
import com.obveren.meida.entity.result.ResQuesDetailsBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DelectCommentPopup;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.adapter.CommentRecycleViewAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.KeyBoardUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.widget.KeyboardLayout;

import java.util.ArrayList;
import java.util.List;

public class MoreCommentActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.OnRecyclerViewItemLongClickListener {
    @Bind(R.id.swipe_target)
    LoadMoreRecylerView swipeTarget;
    @Bind(R.id.srl_refresh_layout)
    android.support.v4.widget.SwipeRefreshLayout srlRefreshLayout;
    private Intent mIntent;
    /**
     * Question id from the "ques_id" extra; while it is null, neither page-1 nor load-more
     * requests are sent.
     */
    private String mQuesId;
    /**
     * Reassigned from the clicked child view on every child click; commentSupport copies them
     * before its request.
     */
    CheckBox commentCheck;
    TextView replyNumber;
    //数据列表
    private List<CommentsBean> commentsBeen = new ArrayList<>();
    /**
     * Result of the latest load-more request. Each success replaces the reference, so the clear()
     * before it only empties the previous page's list.
     */
    private List<CommentsBean> commentsBeenMore = new ArrayList<>();
    /**
     * Next page to request. A page-1 load sets it to 1 and its success raises it to 2; each
     * non-empty load-more page then raises it by one, e.g. pages 2 and 3 loaded leave it at 4.
     */
    private int page = 1;
    /**
     * Built over the initial commentsBeen list and later given each new page-1 list through
     * setNewData.
     */
    CommentRecycleViewAdapter adapter;
    @Bind(R.id.answer_reply_edt)
    EditText answerReplyEdt;
    @Bind(R.id.answer_reply_btn)
    TextView answerReplyBtn;
    private String mUserId;
    /**
     * Comment count from the "comment_number" extra, used only in the toolbar title.
     */
    private String commentNumber;
    /**
     * Reply mode. 0 posts a new comment, 1 replies to the comment at commentPosition, and 2 replies
     * to reply tappedReplyPosition of comment tappedCommentPosition. It returns to 0 when the
     * keyboard closes and after each successful post.
     */
    private int commentStatus = 0;
    /**
     * Shows and hides the soft keyboard for answerReplyEdt; hiding it lets main's listener in
     * setToolbar clear the draft and reset commentStatus.
     */
    private InputMethodManager imm;
    @Bind(R.id.main)
    KeyboardLayout main;
    /**
     * Every comment loaded since the last page-1 load: cleared and refilled on refresh, then
     * extended by each load-more result.
     */
    private List<CommentsBean> commentsAll = new ArrayList<>();
    /**
     * Comment index (msg.arg2) and reply index within it (msg.arg1) from the last accepted handler
     * message 3; read by reply mode 2.
     */
    private int tappedCommentPosition,tappedReplyPosition;
    /**
     * Latest reply parsed from a comments/reply response, passed on to refreshCommentData.
     */
    private CommentReplyBean replyBean =new CommentReplyBean(); //针对问题的评论回复的Bean
    /**
     * Comment targeted in reply mode 2, taken from commentsBeen when message 3 is accepted.
     */
    CommentsBean commentReplyBean = new CommentsBean();
    /**
     * From the "ques_details" extra; its question and answer authors may reply to any comment, and
     * the answer id goes into new comments. Taps and posting read it without a null check.
     */
    private ResQuesDetailsBean quesDetailsBean;

    @Override
    protected int setLayoutId() {
        return R.layout.more_comment_activity;
    }

    /**
     * Order matters: views are bound before anything touches them, and initVariable runs before
     * setToolbar and the page-1 load because the title reads commentNumber and the load needs
     * mQuesId. mUserId is read only in later callbacks and taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initVariable();
        setToolbar();
        initRecycleView();
        initRecycleViewData();
        mUserId = getUserDetails().getId();
    }



    private void setToolbar() {
        // With the count extra the title reads e.g. 全部评论(共12条) for "12"; without it a generic
        // title is set straight on the toolbar.
        if (commentNumber!=null){
            setToolbarTitle("全部评论(共"+commentNumber+"条)");
        }else {
            getToolbar().setTitle("更多评论");
        }
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before leaving the screen.
                KeyBoardUtils.closeKeybord(answerReplyEdt, MoreCommentActivity.this);
                finish();
            }
        });
        // The send button is text while the keyboard is up and an icon while it is down. Hiding
        // also wipes the typed text and hint and returns to mode 0, so any scroll, which hides the
        // keyboard, drops a pending reply.
        main.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state){
                    case KeyboardLayout.KEYBOARD_STATE_SHOW://键盘弹起
                        answerReplyBtn.setText("发表");
                        answerReplyBtn.setBackground(null);
                        break;
                    case KeyboardLayout.KEYBOARD_STATE_HIDE://键盘关闭

                        answerReplyBtn.setBackground(getResources().getDrawable(R.mipmap.send_comment));
                        answerReplyBtn.setText("");
                        answerReplyEdt.setText("");
                        answerReplyEdt.setHint("发表评论");
                        commentStatus = 0;
                        break;

                }
            }
        });
    }


    /**
     * A missing intent leaves mQuesId, commentNumber and quesDetailsBean null.
     */
    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            mQuesId = mIntent.getStringExtra("ques_id");
            commentNumber = mIntent.getStringExtra("comment_number");
            quesDetailsBean = mIntent.getParcelableExtra("ques_details");
        }
    }
    /**
     * 网络请求获取数据
     */
    private void initRecycleViewData() {
        if (mQuesId!=null){
            // While the list is empty a progress view stands in; it goes away when message 0 or a
            // failed load sets the adapter again.
            if (commentsBeen.size()==0){
                View emptyView = LayoutInflater.from(this).inflate(
                        R.layout.view_progress, null);
                if (emptyView!=null && swipeTarget!=null){
                    swipeTarget.showEmptyView(emptyView);
                }
            }
            // A refresh always restarts from page 1, so later load-more requests continue from
            // page 2.
            page=1;
            MoreCommentsParams moreCommentsParams = new MoreCommentsParams();
            moreCommentsParams.set_t(getToken());
            moreCommentsParams.setPn(page);
            moreCommentsParams.setQst_id(mQuesId);
            HttpCommonUtils.httpPut(this, "comments/morecomments", moreCommentsParams, "更多评论", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    // commentsAll and commentsBeen are emptied first; commentsBeen is then
                    // replaced by the parsed list, and message 0 hands that new list to the
                    // adapter.
                    commentsAll.clear();
                    if (srlRefreshLayout!=null){
                        srlRefreshLayout.setRefreshing(false);
                    }
                    commentsBeen.clear();
                    QuesDao quesDao = new QuesDao();
                    commentsBeen = quesDao.getMoreComments((String) obj);
                    commentsAll.addAll(commentsBeen);
                    mHandler.sendEmptyMessage(0);
                    // Raised even when page 1 came back empty, so the next load-more asks for page
                    // 2.
                    page++;
                }

                // Only the spinner stops; the list and page are left unchanged.
                @Override
                public void requestEmpty(String message, String action) {
                    if (srlRefreshLayout!=null){
                        srlRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    if (srlRefreshLayout!=null){
                        srlRefreshLayout.setRefreshing(false);
                    }
                    // The progress view shown for an empty list gives way to the list again.
                    if (commentsBeen.size()==0){
                        swipeTarget.setAdapter(adapter);
                    }
                    showToast(failedMessage);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initRecycleView() {
        // The adapter receives mHandler and the token; message 3, handled in mHandler, carries a
        // comment index and a reply index.
        adapter = new CommentRecycleViewAdapter(this, R.layout.comment_item, commentsBeen,mHandler,getToken(),0);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        adapter.setOnRecyclerViewItemLongClickListener(this);
        // The send button's clicks go to this activity's onClick.
        answerReplyBtn.setOnClickListener(this);
        srlRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh first resets the footer's state, then reloads page 1.
                swipeTarget.onRefreshComplete();
                initRecycleViewData();
            }
        });
        srlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        swipeTarget.setSampleLoadText("正在加载", "呀，网络出异常啦", "没有更多了");
        // Reaching the footer and tapping retry both ask for the page currently held in page.
        swipeTarget.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecycleViewDataMore();
            }

            @Override
            public void onReload() {
                getRecycleViewDataMore();
            }
        });
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change hides the keyboard, which clears any draft through the
                // keyboard listener.
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        


    }

    /**
     * 请求更多评论数据
     */
    private void getRecycleViewDataMore() {
        // Unlike the page-1 load, page is neither reset nor raised here; message 1 raises it only
        // when the fetched page has comments.
        if (mQuesId!=null){
            MoreCommentsParams moreCommentsParams = new MoreCommentsParams();
            moreCommentsParams.set_t(getToken());
            moreCommentsParams.setPn(page);
            moreCommentsParams.setQst_id(mQuesId);
            HttpCommonUtils.httpPut(this, "comments/morecomments", moreCommentsParams, "更多评论", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    commentsBeenMore.clear();
                    QuesDao questionDao = new QuesDao();
                    commentsBeenMore = questionDao.getMoreComments((String) obj);
                    mHandler.sendEmptyMessage(1);
                    commentsAll.addAll(commentsBeenMore);
                }

                @Override
                public void requestEmpty(String message, String action) {
                    // An empty response marks the end, so the footer shows its end text.
                    swipeTarget.setDataEnd();
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    // The footer leaves its loading state, so scrolling to it asks for the page again.
                    swipeTarget.onRefreshComplete();
                    showToast(failedMessage);
                }
            });

        }

    }

    /**
     * Scratch copy of the like count parsed in commentSupport's success callback.
     */
    private int NumberSupport=0;
    /**
     * Only taps on number_support are handled; the checkbox and count are looked up inside the
     * tapped child view. A checked box means the comment is liked, so the tap asks to unlike (0),
     * otherwise to like (1); the box is put back to its current state and only flips when the
     * request succeeds.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        commentCheck = (CheckBox) view.findViewById(R.id.comment_reply_check);
        replyNumber = (TextView) view.findViewById(R.id.comment_reply_number);
        switch (view.getId()){
            case R.id.number_support:
                if (commentCheck.isChecked()){
                    commentSupport(0,position);
                    commentCheck.setChecked(true);
                }else {
                    commentSupport(1,position);
                    commentCheck.setChecked(false);
                }
                break;
        }
    }
    /**
     * 对问题评论的点赞请求
     * @param support  //是否点赞(取消赞) 传0   点赞传1
     * @param postion //评论的位置
     */
    private void commentSupport(final int support, final int postion) {
        // The server toggles the like for the comment at postion. On success the local count
        // string moves by one, e.g. "12" becomes "13" for support 1 or "11" for support 0, and
        // is_support follows. Failure only toasts and logs, leaving box and count as they were.
        // The count must parse as an integer.
        CommentSupportParams commentSupportParams = new CommentSupportParams();
        commentSupportParams.set_t(getToken());
        commentSupportParams.setId(commentsBeen.get(postion).getId());
        commentSupportParams.setSupport(support);
        // The views of the row tapped now, as commentCheck and replyNumber follow later taps.
        final CheckBox check = commentCheck;
        final TextView number = replyNumber;
        HttpCommonUtils.httpPut(this, "comments/support", commentSupportParams, "评论点赞借口", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                NumberSupport = Integer.parseInt(commentsBeen.get(postion).getNum_of_support());
                if (support == 0) {
                    check.setChecked(false);
                    commentsBeen.get(postion).setIs_support("0");//当前点赞状态
                    commentsBeen.get(postion).setNum_of_support((NumberSupport - 1)+""); //当前点赞数量
                    number.setText(commentsBeen.get(postion).getNum_of_support());
                }
                if (support == 1) {
                    check.setChecked(true);
                    commentsBeen.get(postion).setIs_support("1");
                    commentsBeen.get(postion).setNum_of_support((NumberSupport + 1)+"");
                    number.setText(commentsBeen.get(postion).getNum_of_support());
                }
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                LoggerUtils.e(failedMessage);
            }
        });

    }

    /**
     * Index in commentsBeen of the comment replied to in modes 1 and 2; refreshCommentData adds
     * the new reply under it.
     */
    private int commentPosition;
    //回复问题 CommentStatus = 0   回复评论 CommentStatus = 1   回复回复 CommentStatus = 2
    @Override
    public void onItemClick(View view, int position) {
        // Replying is allowed when the user wrote the comment, asked the question or wrote the
        // answer, with ids compared ignoring case; it enters mode 1, names the comment's author in
        // the hint and opens the keyboard. Anyone else gets a toast.
        String commentUserId = commentsBeen.get(position).getUser_id();
        String quesUserId = quesDetailsBean.getQuestion().getUser_id();
        String answerUserId = quesDetailsBean.getAnswer().getUser_id();
        if (commentUserId.equalsIgnoreCase(mUserId) || quesUserId.equalsIgnoreCase(mUserId) || answerUserId.equalsIgnoreCase(mUserId)){
            commentPosition = position;
            commentStatus = 1;
            String replyName = commentsBeen.get(position).getUser().getName();
            answerReplyEdt.setHint("回复 "+replyName+":");
            answerReplyEdt.requestFocus();
            imm.showSoftInput(answerReplyEdt,0);
        }else {
            showToast("小哒正在努力建设，现在只能回复您自己的评论哦！");
        }

    }
    /**
     * Text under 4 characters is refused in every mode before any request: "abc" is rejected,
     * "abcd" is sent.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (answerReplyEdt.getText().toString().length()<4){
            showToast("评论字数必须介于3~240之间");
        }else {
            switch (view.getId()){
                case R.id.answer_reply_btn:

                    // commentStatus picks the request: 0 posts a new comment, 1 replies to a
                    // comment, 2 replies to a reply.
                    if (commentStatus == 0){
                        replyAnswer();
                    }else if (commentStatus == 1){
                        replyComment();
                    }else if (commentStatus == 2){
                        replyReply(commentReplyBean);
                    }
                    break;
            }

        }
    }


    /**
     * Replies within comment c, addressed to the author of its reply at tappedReplyPosition. On
     * success it resets the mode and input, parses the returned reply and shows it under
     * commentPosition, which message 3 set to the same comment.
     */
    private void replyReply(CommentsBean c) {//回复回复的方法
        DialogManager.showLoading(this);
        String replyString = answerReplyEdt.getText().toString();
        ReplyAnswerParams replyAnswerParams = new ReplyAnswerParams();
        replyAnswerParams.set_t(getToken());
        replyAnswerParams.setContent(replyString);
        replyAnswerParams.setId(c.getId());
        replyAnswerParams.setUser_id(c.getReply().get(tappedReplyPosition).getUser().getId());
        HttpCommonUtils.httpPut(this, "comments/reply", replyAnswerParams, "评论回复", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                commentStatus = 0;
                showToast("评论回复成功");
                answerReplyEdt.setText("");
                answerReplyEdt.setHint("");
                DialogManager.dimissDialog();
                QuesDao quesDao = new QuesDao();
                replyBean = quesDao.getReplyResult((String) obj);
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
                refreshCommentData(replyBean);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                DialogManager.dimissDialog();
            }
        });
    }
    /**
     * Replies to the comment at commentPosition, addressed to that comment's author; on success
     * the parsed reply is shown under it as in replyReply.
     */
    private void replyComment() {//回复评论的方法
        String replyString = answerReplyEdt.getText().toString();
        ReplyAnswerParams replyAnswerParams = new ReplyAnswerParams();
        replyAnswerParams.set_t(getToken());
        replyAnswerParams.setContent(replyString);
        replyAnswerParams.setId(commentsBeen.get(commentPosition).getId());
        replyAnswerParams.setUser_id(commentsBeen.get(commentPosition).getUser_id());
        HttpCommonUtils.httpPut(this, "comments/reply", replyAnswerParams, "回复评论", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                commentStatus = 0;
                showToast("回复成功");
                answerReplyEdt.setText("");
                answerReplyEdt.setHint("");
                DialogManager.dimissDialog();
                QuesDao quesDao = new QuesDao();
                replyBean = quesDao.getReplyResult((String) obj);
                refreshCommentData(replyBean);
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * Posts a new comment on the question's answer. On success it reloads page 1 instead of
     * inserting locally, so the list and page restart from the server's order.
     */
    private void replyAnswer() {//  评论内容
        DialogManager.showLoading(this);
        String replyString = answerReplyEdt.getText().toString();
        CommentParams commentParams = new CommentParams();
        commentParams.set_t(getToken());
        commentParams.setQst_id(mQuesId);
        commentParams.setAsw_id(quesDetailsBean.getAnswer().getId());
        commentParams.setContent(replyString);
        HttpCommonUtils.httpPut(this, "comments/create", commentParams, "评论问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                commentStatus = 0;
                showToast("评论成功");
                answerReplyEdt.setText("");
                answerReplyEdt.setHint("");
                DialogManager.dimissDialog();
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
                initRecycleViewData();
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }
    /**
     * 刷新评论数据
     */
    private void refreshCommentData(CommentReplyBean replyItem) {
        // The reply is wrapped in a one-item list to suit both setReply and addData.
        ArrayList<CommentReplyBean> replyBeen = new ArrayList<>();
        replyBeen.add(replyItem);
        // The new reply is appended to the nested list of the on-screen row for commentPosition. When
        // that row is off screen, it goes into the comment's replies and the row shows it when it
        // is bound again.
        BaseViewHolder viewHolder = (BaseViewHolder) swipeTarget.findViewHolderForAdapterPosition(commentPosition);
        if (viewHolder == null) {
            if (commentsBeen.get(commentPosition).getReply() == null) {
                commentsBeen.get(commentPosition).setReply(replyBeen);
            } else {
                commentsBeen.get(commentPosition).getReply().add(replyItem);
            }
            this.adapter.notifyItemChanged(commentPosition);
            return;
        }
        // The row's nested comment_rv is made visible so a first reply shows, and the reply is
        // appended through its adapter.
        RecyclerView rv = (RecyclerView) viewHolder.itemView.findViewById(R.id.comment_rv);
        rv.setVisibility(View.VISIBLE);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        adapter.addData(replyBeen);

    }
    /**
     * Only the author of a comment gets the delete popup; the keyboard is closed and the draft and
     * mode reset first. Returns true when the popup was shown and false for others' comments.
     */
    @Override
    public boolean onItemLongClick(View view, final int position) {
        if (mUserId.equals(commentsBeen.get(position).getUser_id())) {
            imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
            answerReplyEdt.setHint("");
            answerReplyEdt.setText("");
            commentStatus = 0;
            final DelectCommentPopup popup = new DelectCommentPopup(this);
            popup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popup.setDelectCommentClick(new DelectCommentPopup.OnDelectCommentClick() {
                @Override
                public void doConfirm() {
                    // Ownership is checked again at confirm time for the same position.
                    if (mUserId.equals(commentsBeen.get(position).getUser_id())) {
                        removeComment(commentsBeen.get(position).getId(),position);
                    } else {
                        showToast("您没权限删除别人的评论");
                    }
                    popup.dismiss();
                }

                @Override
                public void doCancel() {
                    popup.dismiss();
                }
            });


            return true;
        }
        return false;
    }
    /**
     * 网络请求删除评论
     * @param CommentId  评论Id
     * @param position   条目对应的位置
     */
    private void removeComment(String CommentId, final int position) {
        // Deletes the comment on the server; the row is removed locally only after success, and
        // failure only toasts.
        DeleteCommentParams deleteCommentParams = new DeleteCommentParams();
        deleteCommentParams.set_t(getToken());
        deleteCommentParams.setId(CommentId);
        HttpCommonUtils.httpPut(this, "comments/delete", deleteCommentParams, "删除评论", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                showToast("删除成功");
                removeRvItem(position);
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                showToast(failedMessage);
            }
        });
    }
    /**
     * 删除对应的item
     */
    private void removeRvItem(int position) {
        // Removes the comment from commentsBeen, then re-attaches the adapter and notifies a full
        // change so every row is rebound after the shift.
        commentsBeen.remove(position);
        adapter.notifyItemRemoved(position);
        swipeTarget.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Created with no Looper argument while the activity is built, so its messages run on the main
     * thread. Message 0 shows a fresh page 1, 1 appends a load-more page, 3 handles a tap on a
     * nested reply.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Re-attaching the adapter replaces the progress view shown for an empty list.
                    adapter.setNewData(commentsBeen);
                    swipeTarget.setAdapter(adapter);
                    break;
                case 1:
                    // A null or empty page means the end, so the footer shows its end text and
                    // page stays put.
                    if (commentsBeenMore!=null && commentsBeenMore.size()!=0){
                        swipeTarget.onRefreshComplete();
                        adapter.addData(commentsBeenMore);
                        page++;
                    }else {
                        swipeTarget.setDataEnd();
                    }
                    break;
                case 3:
                    // arg2 is the comment index and arg1 the reply index within that comment's
                    // replies.
                    tappedCommentPosition = msg.arg2;
                    tappedReplyPosition = msg.arg1;
                    // Same permission rule as onItemClick, but with case-sensitive id comparison.
                    if (commentsBeen.get(tappedCommentPosition).getUser_id().equals(mUserId) || mUserId.equals(quesDetailsBean.getQuestion().getUser_id()) || mUserId.equals(quesDetailsBean.getAnswer().getUser_id())) {
                        commentStatus = 2;
                        // commentPosition is set too, so refreshCommentData puts the new reply
                        // under this comment.
                        commentPosition = tappedCommentPosition;
                        commentReplyBean = commentsBeen.get(tappedCommentPosition);
                        String replyName = commentReplyBean.getReply().get(tappedReplyPosition).getUser().getName();//回复者姓名
                        answerReplyEdt.setHint("回复"+replyName+":");
                        imm.showSoftInput(answerReplyEdt,0);
                        answerReplyEdt.requestFocus();
                    }else{
                        showToast("小哒正在努力建设，现在只能回复您自己的评论哦！");
                    }
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

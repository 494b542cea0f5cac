/*
 * Shows every reply under one comment on a question, using the comment id, question id and
 * question details passed as Intent extras. A full load puts page 1 of comments/morereply into
 * commentsBeen. Load-more pages append their replies to the nested reply list of the first row.
 * Network callbacks pass list updates through mHandler. A reply is sent to comments/reply either
 * for a comment (commentStatus 0 or 1) or for a reply chosen through message 3 (status 2), and the
 * server's result is appended under the row at commentPosition. Long-pressing one's own comment
 * deletes it and closes the page.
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
import com.obveren.meida.entity.params.CommentSupportParams;
import com.obveren.meida.entity.params.DeleteCommentParams;
import com.obveren.meida.entity.params.MoreReplyParams;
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

/**
 * 描述：评论回复更多
 */

public class MoreReplyActivity extends BaseActivity implements
       BaseQuickAdapter.OnRecyclerViewItemChildClickListener,BaseQuickAdapter.OnRecyclerViewItemClickListener,
       BaseQuickAdapter.OnRecyclerViewItemLongClickListener//评论的回复
{

    /**
     * Total reply count parsed from the first-page response. It is read only by initToolBar to
     * build the title.
     */
    private String replyMoreNumber = "";
    /**
     * Comment list from the latest full load and the adapter's data. Index 0 is treated as the
     * comment whose replies are shown, both for author checks and for load-more.
     */
    private List<CommentsBean> commentsBeen = new ArrayList<>();
    /**
     * Parsed load-more response. Only the reply list of its first element is used.
     */
    private List<CommentsBean> commentsBeenMore = new ArrayList<>();
    /**
     * Page number sent as pn. It is reset to 1 by each full load and moved forward after
     * successful pages.
     */
    private int page = 1;
    private Intent mIntent;
    private String mCommentId;
    private String mQuesId;
    /**
     * Reply target for the send button: 0 means none chosen, 1 a comment picked by tapping a row,
     * 2 a reply picked through message 3.
     */
    private int commentStatus = 0;
    CommentRecycleViewAdapter adapter;
    private List<CommentsBean> commentsAll = new ArrayList<>();
    private List<CommentReplyBean> replyBeans = new ArrayList<>();
    private CommentReplyBean replyBean = new CommentReplyBean();
    /**
     * Comment holding the reply chosen in message 3. It is passed to replyReply when commentStatus
     * is 2.
     */
    CommentsBean commentReplyBean= new CommentsBean();
    /**
     * Index into commentReplyBean's reply list, taken from msg.arg1 in message 3.
     */
    private int tappedReplyPosition;
    private int tappedCommentPosition;
    /**
     * Adapter position of the row whose nested reply list receives new replies. It starts at 0.
     */
    private  int commentPosition;
    private ResQuesDetailsBean quesDetailsBean;
    private InputMethodManager imm;
    /**
     * Views inside the last clicked support child. commentSupport's callback updates these, not
     * the views of the row it was called for.
     */
    TextView replyNumber;
    CheckBox commentCheck;
    @Bind(R.id.swipe_target)
    LoadMoreRecylerView swipeTarget;
    @Bind(R.id.srl_refresh_layout)
    SwipeRefreshLayout srlRefreshLayout;
    @Bind(R.id.answer_reply_edt)
    EditText answerReplyEdt;
    @Bind(R.id.answer_reply_btn)
    TextView answerReplyBtn;
    @Bind(R.id.main)
    KeyboardLayout main;

    @Override
    protected int setLayoutId() {
        return R.layout.more_reply_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view setup needs the fields filled in by ButterKnife.bind. The data load needs the
        // ids read by initVariable, or it does nothing.
        initRecycleView();
        initVariable();
        initRecycleViewData();
    }
    /*
    * 利用handler监听异步线程
    * */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter is given this handler. Message 0 comes from a full load, message 1 from
            // load-more, and message 3 carries reply and comment positions in arg1 and arg2.
            switch (msg.what){
                case 0:
                        // The success callback puts a new list object into commentsBeen, so the
                        // adapter still holds the old one until setNewData passes the new list in.
                        adapter.setNewData(commentsBeen);
                        swipeTarget.setAdapter(adapter);
                    break;
              case 1:
                  if(replyBeans == null || replyBeans.size()==0){
                      swipeTarget.setDataEnd();
                      break;
                  }
                  // Assumes the row at adapter position commentPosition is currently laid out, because
                  // its nested reply list is looked up through the visible view holder.
                  BaseViewHolder viewHolder = (BaseViewHolder) swipeTarget.findViewHolderForAdapterPosition(commentPosition);
                  RecyclerView rv0 = (RecyclerView) viewHolder.itemView.findViewById(R.id.comment_rv);
                  BaseQuickAdapter adapter0 = (BaseQuickAdapter) rv0.getAdapter();
                  // Ends the footer's loading state before the new replies are appended.
                  swipeTarget.onRefreshComplete();
                  adapter0.addData(replyBeans);
                  // The page only advances when a load-more page brought replies. An empty page
                  // ends loading and leaves page as it is.
                  page++;
                  break;
              case 3:
                  //回复评论下的回复
                  tappedCommentPosition = msg.arg2;
                  tappedReplyPosition = msg.arg1;
                  // Replying is allowed when the current user matches, ignoring case, any of the
                  // three authors: the shown comment, the question or the answer.
                  String commentUserId = commentsBeen.get(0).getUser_id();
                  String quesUserId = quesDetailsBean.getQuestion().getUser_id();
                  String answerUserId = quesDetailsBean.getAnswer().getUser_id();
                  if(!commentUserId.equalsIgnoreCase(getUserDetails().getId())&& !quesUserId.equalsIgnoreCase(getUserDetails().getId())&& !answerUserId.equalsIgnoreCase(getUserDetails().getId())){
                      showToast("小哒正在努力建设，现在只能回复您自己的评论哦！");
                  }else{
                      // Status 2 makes the send button call replyReply. commentPosition is moved
                      // to the tapped comment so the new reply appears under that row.
                      commentStatus = 2;
                      commentPosition = tappedCommentPosition;
                      commentReplyBean =  commentsBeen.get(tappedCommentPosition);
                      String replyName = commentReplyBean.getReply().get(tappedReplyPosition).getUser().getName();
                      answerReplyEdt.setHint("回复"+replyName+":");
                      imm.showSoftInput(answerReplyEdt, 0);
                  }
                  break;
            }
        }
    };


    /*
    * /初始化变量
    * */
    private void initVariable() {
        mIntent = getIntent();
        if (mIntent != null) {
            mCommentId = mIntent.getStringExtra("reply_comment_id");
            mQuesId = mIntent.getStringExtra("reply_ques_id");
            quesDetailsBean = mIntent.getParcelableExtra("reply_ques_details");
        }
    }

    /*
    * //给RecycleView更新数据
    * */
    private void initRecycleViewData() {//更多回复
        // Without both ids no request is made and the list stays empty.
        if(mCommentId!=null&&mQuesId!=null) {
            if (commentsBeen.size()==0){
                // The progress view only replaces an empty list, so a pull-to-refresh over loaded
                // rows keeps them on screen while the request runs.
                View view = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
                if (view != null && swipeTarget != null) {
                    swipeTarget.showEmptyView(view);
                }
            }
            // A full reload always restarts at page 1. After success page becomes 2, so the
            // first load-more asks for pn=2, then 3, and so on.
            page = 1;
            MoreReplyParams params = new MoreReplyParams();
            params.set_t(getToken());
            params.setPn(page);
            params.setQst_id(mQuesId);
            params.setCom_id(mCommentId);
            HttpCommonUtils.httpPut(this, "comments/morereply", params, "更多回复", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    commentsAll.clear();
                    if (srlRefreshLayout != null) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                    commentsBeen.clear();
                    QuesDao dao = new QuesDao();
                    commentsBeen = dao.getMoreReply((String) obj);
                    // The title is rebuilt on every full load, so it follows the count from the
                    // latest first page.
                    replyMoreNumber = dao.getMoreReplyNumber((String)obj);
                    initToolBar();
                    // The new list reaches the adapter through message 0.
                    mHandler.sendEmptyMessage(0);
                    page++;
                }

                @Override
                public void requestEmpty(String message, String action) {
                    // An empty result only stops the spinner and leaves the list and page
                    // unchanged.
                    if (srlRefreshLayout != null) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    if (srlRefreshLayout != null) {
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
    /*
  * 初始化Toolbar
  * */
    private void initToolBar() {
        // A null or empty count shows 0. For example, "12" gives a title with 12 between its fixed
        // parts.
        if (replyMoreNumber == null || replyMoreNumber.equals("")) {
            setToolbarTitle("全部回复(共0条)");
        } else {
            setToolbarTitle("全部回复(共" + replyMoreNumber + "条)");
        }
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before leaving so it does not stay open over the previous
                // screen.
                KeyBoardUtils.closeKeybord(answerReplyEdt, MoreReplyActivity.this);
                finish();
            }
        });
    }

    /*
    * //RecycleView初始化
    * */
    @TargetApi(Build.VERSION_CODES.M)
    private void initRecycleView() {
        // The adapter keeps the initial commentsBeen object and gets mHandler so rows can post
        // message 3. The trailing 0 and the token go to the adapter's constructor.
        adapter = new CommentRecycleViewAdapter(this,R.layout.comment_item, commentsBeen,mHandler,getToken(),0);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        adapter.setOnRecyclerViewItemLongClickListener(this);
        // The send button is handled by this activity's onClick.
        answerReplyBtn.setOnClickListener(this);
        srlRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down first resets the load-more footer, then reloads from page 1.
                swipeTarget.onRefreshComplete();
                initRecycleViewData();
            }
        });
        swipeTarget.setSampleLoadText("正在加载", "呀，网络出异常啦","没有更多了");
        // Both the footer's load request and its retry after an error fetch the current page.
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
        main.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case KeyboardLayout.KEYBOARD_STATE_SHOW://键盘显示
                        // While the keyboard is open the button shows text instead of the send
                        // icon.
                        answerReplyBtn.setText("发表");
                        answerReplyBtn.setBackground(null);
                        break;
                    case KeyboardLayout.KEYBOARD_STATE_HIDE://键盘由显示变成隐藏，输入框清空
                        answerReplyBtn.setBackground(getResources().getDrawable(R.mipmap.send_comment));
                        answerReplyBtn.setText("");
                        answerReplyEdt.setText("");
                        answerReplyEdt.setHint("发表回复");
                        // Hiding the keyboard drops the reply target. The next send goes back to
                        // replyComment at the current commentPosition.
                        commentStatus = 0;
                        break;
                }
            }
        });
        // Every scroll state change hides the keyboard.
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        answerReplyEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // This uses the same three-way author check as replying, with case-sensitive
                    // compares. A user who fails it gets an input box that can no longer take
                    // focus. Until the comment is loaded the box gives the focus up again.
                    if(commentsBeen.size()==0){
                        answerReplyEdt.clearFocus();
                    }else if(!commentsBeen.get(0).getUser_id().equals(getUserDetails().getId())
                            &&!getUserDetails().getId().equals(quesDetailsBean.getQuestion().getUser_id())
                            &&!getUserDetails().getId().equals(quesDetailsBean.getAnswer().getUser_id())){
                        showToast("收听购买之后才可以操作");
                        answerReplyEdt.setFocusable(false);
                        answerReplyEdt.setFocusableInTouchMode(false);
                    }else{
                        answerReplyEdt.setFocusable(true);
                        answerReplyEdt.setFocusableInTouchMode(true);
                    }
                }
            }
        });
    }

    /*
    * 获得更多回复
    * */
    private void getRecycleViewDataMore() {
        // Load-more uses the current page without changing it. Message 1 advances it only
        // after replies arrive.
        if(mCommentId!=null&&mQuesId!=null){
            MoreReplyParams params = new MoreReplyParams();
            params.set_t(getToken());
            params.setPn(page);
            params.setQst_id(mQuesId);
            params.setCom_id(mCommentId);
            HttpCommonUtils.httpPut(this, "comments/morereply",params, "更多回复", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    commentsBeenMore.clear();
                    QuesDao dao = new QuesDao();
                    commentsBeenMore = dao.getMoreReply((String) obj) ;
                    replyBeans = commentsBeenMore.get(0).getReply();
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void requestEmpty(String message, String action) {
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
    /*
    * 评论的点击点赞事件
    * */
    @Override
    public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int i) {
          // Both views are looked up inside the clicked child view and stored in fields for
          // commentSupport's callback.
          commentCheck = (CheckBox) view.findViewById(R.id.comment_reply_check);
          replyNumber = (TextView) view.findViewById(R.id.comment_reply_number);
          switch (view.getId()){
              case R.id.number_support:
                  // A checked box means the comment is already supported, so 0 is sent to take
                  // support back. An unchecked box sends 1 to add support.
                  if(commentCheck.isChecked()){
                      commentSupport(0,i);
                      commentCheck.setChecked(true);
                  }else {
                      commentSupport(1,i);
                      commentCheck.setChecked(false);
                  }
                  break;
              default:
                  break;
          }

    }
    private int NumberSupport = 0;
    /**
     * Sends the support flag for the comment at postion to comments/support. On success it changes
     * that comment's stored count and flag and shows the new count in replyNumber.
     */
    private void commentSupport(final int support, final int postion) {
        CommentSupportParams params = new CommentSupportParams();
        params.set_t(getToken());
        params.setId(commentsBeen.get(postion).getId());
        params.setSupport(support);
        HttpCommonUtils.httpPut(this, "comments/support", params, "评论点赞借口", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The stored count string is parsed and moved by one. For example, "5" becomes "6"
                // for support 1 and "4" for support 0.
                NumberSupport = Integer.parseInt(commentsBeen.get(postion).getNum_of_support());
                if(support==0){
                    commentCheck.setChecked(false);
                    commentsBeen.get(postion).setIs_support("0");
                    commentsBeen.get(postion).setNum_of_support((NumberSupport - 1) + "");
                    replyNumber.setText( commentsBeen.get(postion).getNum_of_support());
                }
                if(support==1){
                    commentCheck.setChecked(true);
                    commentsBeen.get(postion).setIs_support("1");
                    commentsBeen.get(postion).setNum_of_support((NumberSupport + 1) + "");
                    replyNumber.setText( commentsBeen.get(postion).getNum_of_support());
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

    /*
    * 评论回复,默认是评论，除非点击了回复才准备回复回复
    * */
    @Override
    public void onItemClick(View view, int i) {
        // Same three-way author check as message 3, but for the tapped row's comment.
        String commentUserId = commentsBeen.get(i).getUser_id();
        String quesUserId = quesDetailsBean.getQuestion().getUser_id();
        String answerUserId = quesDetailsBean.getAnswer().getUser_id();
        if(!commentUserId.equalsIgnoreCase(getUserDetails().getId())&& !quesUserId.equalsIgnoreCase(getUserDetails().getId())&& !answerUserId.equalsIgnoreCase(getUserDetails().getId())){
            showToast("小哒正在努力建设中,现在只能回复您自己的评论哦!");
        }else{
            // commentPosition is the adapter position later used by replyComment and refreshReplyData.
            commentPosition =i;
            commentStatus = 1;
            String replyName = commentsBeen.get(i).getUser().getName();
            answerReplyEdt.setHint("回复"+replyName+":");
            imm.showSoftInput(answerReplyEdt, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Text shorter than four characters is rejected before any request is made, whatever view
        // was clicked.
        if(answerReplyEdt.getText().toString().length()<4){
            showToast("评论字数必须介于3~240之间");
            return;
        }else{
            switch (v.getId()) {
                case R.id.answer_reply_btn://回复,要分情况处理，默认情况是回复评论,已写在了    onItemClick(View v, int i) 里面，通过commentStatus识别
                    // Statuses 0 and 1 both reply to the comment at commentPosition. Status 2 replies to
                    // a reply chosen through message 3.
                    if(commentStatus == 0){
                        replyComment();
                        break;
                    }
                    if(commentStatus == 1){
                        replyComment();
                        break;
                    }
                    if(commentStatus == 2){
                        replyReply(commentReplyBean);

                    }
                    break;
            }
        }

    }
    /*
    * 回复评论的回复
    * */
    private void replyReply(CommentsBean c) {
        // The loading dialog is dismissed in both the success and failure callbacks. An empty
        // result leaves it showing.
        DialogManager.showLoading(this);
        final  String replyString = answerReplyEdt.getText().toString();
        ReplyAnswerParams params = new ReplyAnswerParams();
        params.set_t(getToken());
        params.setContent(replyString);
        params.setId(c.getId());
        // The target user is the author of the reply at tappedReplyPosition within the chosen comment.
        params.setUser_id(c.getReply().get(tappedReplyPosition).getUser().getId());
        HttpCommonUtils.httpPut(this, "comments/reply", params, "评论回复", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // After success the next send goes back to replying to the comment at
                // commentPosition.
                commentStatus = 0;
                showToast("评论回复成功");
                answerReplyEdt.setText("");
                answerReplyEdt.setHint("");
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao() ;
                replyBean = dao.getReplyResult((String) obj);
                // The new reply is added under the row at commentPosition.
                refreshReplyData(replyBean);
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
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
    /*
  * 更新评论回复item
   * */
    private void refreshReplyData(CommentReplyBean replyItem) {
        // addData takes a list, so the single reply is wrapped in one.
        List<CommentReplyBean> replyBeen = new ArrayList<>();
        replyBeen.add(replyItem);

        BaseViewHolder viewHolder = (BaseViewHolder) swipeTarget.findViewHolderForAdapterPosition(commentPosition);
        RecyclerView rv0 = (RecyclerView) viewHolder.itemView.findViewById(R.id.comment_rv);
        // The nested list is made visible so the first reply shows even if the list had been
        // hidden.
        rv0.setVisibility(View.VISIBLE);
        BaseQuickAdapter adapter0 = (BaseQuickAdapter) rv0.getAdapter();
        adapter0.addData(replyBeen);

    }

    /*
    * 回复评论
    * */
    private void replyComment() {
        // Replies to the comment at commentPosition and names that comment's author as the target
        // user.
        final  String replyString = answerReplyEdt.getText().toString();
        ReplyAnswerParams params = new ReplyAnswerParams();
        params.set_t(getToken());
        params.setContent(replyString);
        // Until a row is tapped, commentPosition is 0, so a plain reply targets the first comment.
        params.setId(commentsBeen.get(commentPosition).getId());
        params.setUser_id(commentsBeen.get(commentPosition).getUser_id());
        HttpCommonUtils.httpPut(this, "comments/reply", params, "回复评论", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                commentStatus = 0;
                showToast("回复成功");
                answerReplyEdt.setText("");
                answerReplyEdt.setHint("");
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao() ;
                replyBean = dao.getReplyResult((String) obj);
                refreshReplyData(replyBean);
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(),0);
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
    /*
    * 长按删除评论
    * */
    @Override
    public boolean onItemLongClick(View view, final int i) {
        // Returning false leaves the long press unconsumed for comments by other users. Returning
        // true consumes it once the delete popup is shown.
        if(!getUserDetails().getId().equals(commentsBeen.get(i).getUser_id())){//如果当前用户的ID不等于评论用户的ID
            return false;
        }
        else{
            final DelectCommentPopup popup = new DelectCommentPopup(this);
            popup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popup.setDelectCommentClick(new DelectCommentPopup.OnDelectCommentClick() {
                @Override
                public void doConfirm() {
                    // The author is checked again against the row at i when deletion is confirmed.
                    if (getUserDetails().getId().equals(commentsBeen.get(i).getUser_id())) {
                        removeComment(commentsBeen.get(i).getId());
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
    }
    /*
    * 删除评论
    * */
    private void removeComment(String CommentId) {
        // Deletes the comment with the given id through comments/delete. Only a success closes the
        // page.
        DeleteCommentParams params = new DeleteCommentParams();
        params.set_t(getToken());
        params.setId(CommentId);
        HttpCommonUtils.httpPut(this, "comments/delete", params, "删除评论", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                showToast("删除成功");
                removeRvItem();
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
    /*
    * 删除后关闭页面
    * */
    private void removeRvItem() {
        // After a delete the page is closed instead of removing the row.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard so it does not stay open after the activity is gone.
        KeyBoardUtils.closeKeybord(answerReplyEdt, this);
    }
}

/*
 * Shows one question, chosen by the "ques_id" extra, as the header row of a comment list, with the
 * answer's audio, like, dislike and want-to-hear toggles, and a reply bar underneath. initData
 * fetches the details over HTTP, parses them into detailsBean and posts message 0, so showDetails
 * redraws the header, the comment list and the footer; a pull-to-refresh, a posted comment and a
 * payment broadcast all take that same path again. Tapping the audio either plays it and reports a
 * listen, or fetches the coin balance and posts message 1, whose listenPayment offers a coin
 * purchase or a recharge or WeChat payment. Each toggle changes the stored Question and redraws
 * only after the server accepts the request. Nearly every handler reads detailsBean, so they rely
 * on a load having finished first.
 */
package com.obveren.meida.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obveren.meida.R;
import com.obveren.meida.config.ConstantValues;
import com.obveren.meida.dao.QuesDao;
import com.obveren.meida.entity.AnswerBean;
import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.Question;
import com.obveren.meida.entity.UserBean;
import com.obveren.meida.entity.params.AnswerLikeBean;
import com.obveren.meida.entity.params.CommentParams;
import com.obveren.meida.entity.params.CommentSupportParams;
import com.obveren.meida.entity.params.ListenNumberParams;
import com.obveren.meida.entity.params.NotifyPayParams;
import com.obveren.meida.entity.params.QuesDetailsBean;
import com.obveren.meida.entity.params.QuesFavBean;
import com.obveren.meida.entity.params.QuestionPayBean;
import com.obveren.meida.entity.params.QuestionPraiseParams;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.CommentsBean;
import com.obveren.meida.entity.result.ResQuesDetailsBean;
import com.obveren.meida.entity.result.WeiXinPay;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.AppPayDialog;
import com.obveren.meida.manager.AskCoinDialog;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.activity.gallery.ImagePagerActivity;
import com.obveren.meida.ui.activity.me.CurrencyActivity;
import com.obveren.meida.ui.adapter.CommentRecycleViewAdapter;
import com.obveren.meida.ui.adapter.GridViewAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;
import com.obveren.meida.utils.PlayerUtils;
import com.obveren.meida.utils.SharedPreferencesUtil;
import com.obveren.meida.widget.CircleImageView;
import com.obveren.meida.widget.KeyboardLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情: the question with its pictures, the answer's audio, support / unlike / want-to-hear,
 * and the first comments (the question and answer sit in the list's header row). The audio plays
 * for free questions, bought ones and for the asker and the answerer; anyone else pays first,
 * with coins or by WeChat.
 */
public class AnswerQuestionActivity extends BaseActivity {

    /**
     * Package-private because AnswerQuestionActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.answer_rv)
    RecyclerView answerRv;
    @Bind(R.id.answer_reply_edt)
    EditText answerReplyEdt;
    @Bind(R.id.answer_reply_btn)
    TextView answerReplyBtn;
    @Bind(R.id.answer_reply_ll)
    LinearLayout answerReplyLl;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Root layout that reports the keyboard opening and closing; initKeyboard restyles the send
     * button from those reports.
     */
    @Bind(R.id.main)
    KeyboardLayout main;

    /**
     * Without this id, initData sends nothing and the header stays empty.
     */
    private String mQuesId;
    /**
     * Never null, so canListen can call equals on it directly.
     */
    private String mUserId;
    /**
     * Last parsed detail response. Each successful load replaces it, and the toggle and
     * coin-purchase callbacks change it in place.
     */
    private ResQuesDetailsBean detailsBean;
    /**
     * Handlers that look a comment up by index read this list, which showDetails replaces on every
     * load.
     */
    private List<CommentsBean> commentsBeen = new ArrayList<>();
    private CommentRecycleViewAdapter adapter;
    private InputMethodManager imm;

    //头部：问题和回答
    private TextView quesContent;
    private RecyclerView quesImages;
    private LinearLayout answerLayout;
    private CircleImageView answerAvatar;
    private TextView answerName;
    private ImageView answerVerify;
    private TextView answerShortDesc;
    private LinearLayout answerVoice;
    private ImageView answerVoiceIv;
    private TextView answerListenTv;
    private TextView answerVoiceTv;
    private TextView answerListenNum;
    private CheckBox quesSupport;
    private CheckBox quesUnlike;
    private CheckBox quesFav;
    //底部：全部评论
    private TextView moreCommentTv;

    //收听付费
    private String currencyResidualData;
    /**
     * Order and WeChat prepay data from question/buy. Kept so notifyPay can later send the order
     * id.
     */
    private WeiXinPay weiXinPay;
    /**
     * Created again for each payment, with the app id taken from the order response.
     */
    IWXAPI msgApi;
    /**
     * Created and registered on the first wechatPay call, then unregistered in onDestroy.
     */
    private MyReceive myReceive;

    /**
     * Avatar options: a placeholder icon while loading, for an empty URI and on failure, caching
     * in memory and on disk, and a 200 ms fade-in.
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

    /**
     * 0 shows a loaded question, 1 goes on with a listen payment once the coin balance is known,
     * 3 (a reply tapped) and 6 (the "more replies" footer) come from CommentRecycleViewAdapter and
     * open the comment's replies.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Work posted here runs on the Looper of the thread that built the activity, the main
            // thread, whichever thread posts it.
            switch (msg.what) {
                case 0:
                    showDetails();
                    break;
                case 1:
                    listenPayment();
                    break;
                case 3:
                    // arg2 is the layout position of the comment row; row 0 is the header.
                    startMoreReply(commentsBeen.get(msg.arg2 - 1).getId());
                    break;
                case 6:
                    // obj carries the CommentsBean itself, so this case needs no position
                    // arithmetic.
                    startMoreReply(((CommentsBean) msg.obj).getId());
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        // Returned to BaseActivity as this screen's layout.
        return R.layout.answer_question_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields, which the init calls below use, so it must stay ahead of them.
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setToolbarTitle("问题详情");
        getToolbar().setNavigationIcon(R.mipmap.icon_back);
        // Order matters: ids first, then the header views and the list, then the keyboard
        // listener, then the load, whose result showDetails writes into those header views.
        initVariable();
        initRecycleView();
        initKeyboard();
        initData();
    }

    private void initVariable() {
        mQuesId = getIntent().getStringExtra("ques_id");
        UserBean user = getUserDetails();
        mUserId = user != null ? user.getId() : "";
    }

    private void initRecycleView() {
        // With a null parent, the layout_* attributes on the header's root element in the XML are
        // not applied.
        View headView = LayoutInflater.from(this).inflate(R.layout.answer_question_head, null);
        quesContent = (TextView) headView.findViewById(R.id.ques_content);
        quesImages = (RecyclerView) headView.findViewById(R.id.ques_images);
        answerLayout = (LinearLayout) headView.findViewById(R.id.answer_layout);
        answerAvatar = (CircleImageView) headView.findViewById(R.id.answer_avatar);
        answerName = (TextView) headView.findViewById(R.id.answer_name);
        answerVerify = (ImageView) headView.findViewById(R.id.answer_verify);
        answerShortDesc = (TextView) headView.findViewById(R.id.answer_short_desc);
        answerVoice = (LinearLayout) headView.findViewById(R.id.answer_voice);
        answerVoiceIv = (ImageView) headView.findViewById(R.id.answer_voice_iv);
        answerListenTv = (TextView) headView.findViewById(R.id.answer_listen_tv);
        answerVoiceTv = (TextView) headView.findViewById(R.id.answer_voice_tv);
        answerListenNum = (TextView) headView.findViewById(R.id.answer_listen_num);
        quesSupport = (CheckBox) headView.findViewById(R.id.ques_support);
        quesUnlike = (CheckBox) headView.findViewById(R.id.ques_unlike);
        quesFav = (CheckBox) headView.findViewById(R.id.ques_fav);
        // Footer row with the 全部评论 link. showDetails hides it when no comments are loaded.
        View moreView = LayoutInflater.from(this).inflate(R.layout.answer_more_comment, null);
        moreCommentTv = (TextView) moreView.findViewById(R.id.more_comment_tv);

        // The question's pictures scroll in one horizontal row.
        LinearLayoutManager imagesManager = new LinearLayoutManager(this);
        imagesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        quesImages.setLayoutManager(imagesManager);

        // isShow 1: a comment with more than 10 replies shows 10 and the footer that sends 6.
        adapter = new CommentRecycleViewAdapter(this, R.layout.comment_item, commentsBeen, mHandler, getToken(), 1);
        adapter.addHeaderView(headView);
        adapter.addFooterView(moreView);
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only the like area of a comment row is handled; other child clicks do nothing
                // here.
                if (view.getId() == R.id.number_support) {
                    // A checked box sends 0 to cancel the like, an unchecked one 1.
                    CheckBox commentCheck = (CheckBox) view.findViewById(R.id.comment_reply_check);
                    commentSupport(commentCheck.isChecked() ? 0 : 1, position, commentCheck,
                            (TextView) view.findViewById(R.id.comment_reply_number));
                }
            }
        });
        answerRv.setLayoutManager(new LinearLayoutManager(this));
        answerRv.setAdapter(adapter);

        // All of these go to this activity's onClick, which switches on the view id.
        answerAvatar.setOnClickListener(this);
        answerVoice.setOnClickListener(this);
        quesSupport.setOnClickListener(this);
        quesUnlike.setOnClickListener(this);
        quesFav.setOnClickListener(this);
        moreCommentTv.setOnClickListener(this);
        answerReplyBtn.setOnClickListener(this);

        // A pull runs the full detail load again, and every outcome of initData clears the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        // Any scroll state change, including the start of a drag, hides the keyboard.
        answerRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
            }
        });
    }

    private void initKeyboard() {
        // -3 keyboard opened, -2 keyboard closed (as in MoreCommentActivity).
        main.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            // setBackground needs API 16, hence the JELLY_BEAN target annotation.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case KeyboardLayout.KEYBOARD_STATE_SHOW://键盘弹起
                        answerReplyBtn.setText("发表");
                        // The background is removed so that "发表" shows as a plain text label while
                        // typing.
                        answerReplyBtn.setBackground(null);
                        break;
                    case KeyboardLayout.KEYBOARD_STATE_HIDE://键盘关闭
                        // A closed keyboard brings back the icon-only send button and the default
                        // hint.
                        answerReplyBtn.setBackground(getResources().getDrawable(R.mipmap.send_comment));
                        answerReplyBtn.setText("");
                        answerReplyEdt.setHint("发表评论");
                        break;
                }
            }
        });
    }

    /**
     * 获取问题详情
     */
    private void initData() {
        if (mQuesId != null) {
            QuesDetailsBean params = new QuesDetailsBean();
            params.set_t(getToken());
            params.setId(mQuesId);
            // Only a successful response replaces detailsBean; an empty or failed one leaves the
            // last drawn details on screen.
            HttpCommonUtils.httpPut(this, "question/getques", params, "问题详情", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    refreshLayout.setRefreshing(false);
                    QuesDao quesDao = new QuesDao();
                    // Parsed here but drawn through message 0, so showDetails runs from the
                    // Handler's queue.
                    detailsBean = quesDao.getQuesDetailsInfo((String) obj);
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void requestEmpty(String message, String action) {
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    refreshLayout.setRefreshing(false);
                    showToast(failedMessage);
                }
            });
        }
    }

    /**
     * Called on every successful load, so each branch sets visibility both ways to undo the
     * previous draw.
     */
    private void showDetails() {
        Question question = detailsBean.getQuestion();
        AnswerBean answer = detailsBean.getAnswer();
        quesContent.setText(question.getContent());
        showImages(question.getImages());
        showFav();
        // With no answer, the answer block and the reply bar are hidden, and the listen and toggle
        // drawing is skipped, since canListen reads the answer.
        if (answer != null) {
            answerLayout.setVisibility(View.VISIBLE);
            UserBean answerUser = answer.getUser();
            if (answerUser != null) {
                answerName.setText(answerUser.getName());
                answerShortDesc.setText(answerUser.getShort_desc());
                // Without an avatar, the placeholder is set directly and replaces any image from
                // an earlier load.
                if (answerUser.getAvatar() != null) {
                    ImageLoader.getInstance().displayImage(answerUser.getAvatar().getS(), answerAvatar, imageOptions);
                } else {
                    answerAvatar.setImageResource(R.mipmap.icon_no_avater);
                }
                // Only the value 1 shows the verified badge; anything else hides it.
                answerVerify.setVisibility(answerUser.getIs_verified() == 1 ? View.VISIBLE : View.GONE);
            }
            // Duration followed by a ' mark, e.g. 42 shows as 42'.
            answerVoiceTv.setText(answer.getDuration() + "'");
            // The listener count is the question's paid count, e.g. 7 shows 7人听过.
            answerListenNum.setText(question.getNum_of_pay() + "人听过");
            showListen();
            showSupport();
            showUnlike();
        } else {
            answerLayout.setVisibility(View.GONE);
            answerReplyLl.setVisibility(View.GONE);
        }

        // No comments come as null.
        commentsBeen = detailsBean.getComments() != null ? detailsBean.getComments() : new ArrayList<CommentsBean>();
        // The adapter receives the same list that commentsBeen now holds, so index lookups in the
        // handlers read the rows drawn here.
        adapter.setNewData(commentsBeen);
        if (commentsBeen.size() > 0) {
            moreCommentTv.setVisibility(View.VISIBLE);
            // The total comes from the server's count, not from the list size: e.g. 3 rows loaded
            // out of 25 shows 全部评论(共25条).
            moreCommentTv.setText("全部评论(共" + detailsBean.getCommentsNum() + "条)");
        } else {
            moreCommentTv.setVisibility(View.GONE);
        }
    }

    private void showImages(List<ImageBean> imageBeans) {
        // A null or empty list hides the strip.
        if (imageBeans != null && imageBeans.size() > 0) {
            quesImages.setVisibility(View.VISIBLE);
            GridViewAdapter imagesAdapter = new GridViewAdapter(this, R.layout.gridview_item, imageBeans);
            quesImages.setAdapter(imagesAdapter);
            // Each image's getB() value is collected in order, so the tapped index i opens the
            // pager on the same picture.
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < imageBeans.size(); i++) {
                urls.add(imageBeans.get(i).getB());
            }
            imagesAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Intent intent = new Intent(AnswerQuestionActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", i);
                    startActivity(intent);
                }
            });
        } else {
            quesImages.setVisibility(View.GONE);
        }
    }

    /**
     * Free and bought answers, and the asker's and answerer's own, can be heard and commented on.
     */
    private boolean canListen() {
        Question question = detailsBean.getQuestion();
        // Conditions are checked in order and stop at the first true one, so the answer is read
        // only when the first three fail; e.g. an unpaid, non-free question still passes when the
        // viewer is the answerer.
        return question.getIs_free() == 1 || question.getIs_buy() == 1
                || mUserId.equals(question.getUser_id()) || mUserId.equals(detailsBean.getAnswer().getUser_id());
    }

    private void showListen() {
        // Also controls the reply bar: users who can't hear the answer can't comment either.
        if (canListen()) {
            answerListenTv.setText(detailsBean.getQuestion().getIs_free() == 1 ? "免费收听" : "点击收听");
            answerReplyLl.setVisibility(View.VISIBLE);
        } else {
            // E.g. a locked answer priced at 5 shows 5哒币收听.
            answerListenTv.setText(detailsBean.getQuestion().getPrice() + "哒币收听");
            answerReplyLl.setVisibility(View.GONE);
        }
    }

    private void showSupport() {
        Question question = detailsBean.getQuestion();
        // Checked state and count come only from the stored Question, e.g. is_support 1 with 12
        // likes shows a checked 点赞 12.
        quesSupport.setChecked(question.getIs_support() == 1);
        quesSupport.setText("点赞 " + question.getNum_of_support());
    }

    private void showUnlike() {
        Question question = detailsBean.getQuestion();
        // Same pattern: is_unlike 1 with 2 dislikes shows a checked 点踩 2.
        quesUnlike.setChecked(question.getIs_unlike() == 1);
        quesUnlike.setText("点踩 " + question.getNum_of_unlike());
    }

    private void showFav() {
        Question question = detailsBean.getQuestion();
        quesFav.setChecked(question.getIs_fav() == 1);
        // E.g. is_fav 1 and num_of_fav 3 shows a checked 3人想听.
        quesFav.setText(question.getNum_of_fav() + "人想听");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.answer_reply_btn:
                // Text under 4 characters is refused, e.g. "abc" is refused and "abcd" is sent.
                if (answerReplyEdt.getText().toString().length() < 4) {
                    showToast("评论字数必须介于3~240之间");
                } else {
                    replyAnswer();
                }
                break;
            case R.id.answer_voice:
                // Allowed users toggle playback. Everyone else starts the purchase flow, which
                // needs the coin balance first.
                if (canListen()) {
                    playAnswer();
                } else {
                    getResidualData();
                }
                break;
            case R.id.ques_support:
                // The box shows the stored state until the request succeeds.
                showSupport();
                questionSupport();
                break;
            case R.id.ques_unlike:
                showUnlike();
                questionUnlike();
                break;
            case R.id.ques_fav:
                showFav();
                questionFav();
                break;
            case R.id.answer_avatar:
                // Opens the answerer's profile, passing the user's id and name.
                UserBean answerUser = detailsBean.getAnswer().getUser();
                Intent intent = new Intent(this, ExpertDetailsActivity.class);
                intent.putExtra("user_id", answerUser.getId());
                intent.putExtra("user_name", answerUser.getName());
                startActivity(intent);
                break;
            case R.id.more_comment_tv:
                Intent in = new Intent(this, MoreCommentActivity.class);
                in.putExtra("ques_id", mQuesId);
                in.putExtra("comment_number", detailsBean.getCommentsNum());
                // detailsBean goes along as an extra, so its class must be Serializable or
                // Parcelable.
                in.putExtra("ques_details", detailsBean);
                startActivity(in);
                break;
        }
    }

    private void startMoreReply(String commentId) {
        // Opens one comment's replies, passing the question id and the same detail bean.
        Intent in = new Intent(this, MoreReplyActivity.class);
        in.putExtra("reply_comment_id", commentId);
        in.putExtra("reply_ques_id", mQuesId);
        in.putExtra("reply_ques_details", detailsBean);
        startActivity(in);
    }

    /**
     * 评论回答
     */
    private void replyAnswer() {
        // The loading dialog covers the request; success and failure both close it.
        DialogManager.showLoading(this);
        CommentParams commentParams = new CommentParams();
        commentParams.set_t(getToken());
        commentParams.setQst_id(mQuesId);
        commentParams.setAsw_id(detailsBean.getAnswer().getId());
        commentParams.setContent(answerReplyEdt.getText().toString());
        HttpCommonUtils.httpPut(this, "comments/create", commentParams, "评论问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("评论成功");
                // Clears the box and the keyboard, then reloads, so the new comment and the count
                // come from the server.
                answerReplyEdt.setText("");
                imm.hideSoftInputFromWindow(answerReplyEdt.getWindowToken(), 0);
                initData();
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
     * 播放回答，再次点击停止
     */
    private void playAnswer() {
        PlayerUtils player = PlayerUtils.getInstance(getApplicationContext());
        // The player is one shared instance, so a tap stops whatever it is playing. Otherwise it
        // loads the answer's content as the source and starts.
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
            player.stop();
        } else {
            player.initPlayer(detailsBean.getAnswer().getContent());
            player.setImageView(answerVoiceIv);
            player.start();
            // Reports one listen each time playback starts.
            listenNumber();
        }
    }

    /**
     * 收听数量
     */
    private void listenNumber() {
        ListenNumberParams params = new ListenNumberParams();
        params.set_t(getToken());
        params.setQst_id(mQuesId);
        params.setAsw_id(detailsBean.getAnswer().getId());
        // Success is ignored and a failure is only logged, so the 人听过 count on screen changes only
        // on the next load.
        HttpCommonUtils.httpPut(this, "question/listen", params, "旁听问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.e(failedMessage);
            }
        });
    }

    //查询哒币余额
    private void getResidualData() {
        DialogManager.showLoading(this);
        UserToken token = new UserToken();
        token.set_t(getToken());
        HttpCommonUtils.httpPut(this, "user/coin", token, "哒币余额", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao();
                // The balance is stored as the parser's string; listenPayment turns it into an int
                // once message 1 arrives.
                currencyResidualData = dao.getCoinResidual((String) obj);
                mHandler.sendEmptyMessage(1);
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
     * Coins enough: pay with coins. Not enough: recharge, or pay this answer by WeChat.
     */
    private void listenPayment() {
        // Expects getCoinResidual to have returned a whole-number string.
        int myMoney = Integer.parseInt(currencyResidualData);
        int payMoney = detailsBean.getQuestion().getPrice();
        String coins = getResources().getString(R.string.app_coin);
        // Strictly less than, so an equal balance can pay: balance 5 with price 5 takes the coin
        // branch, and balance 4 takes the recharge branch.
        if (myMoney < payMoney) {
            AskCoinDialog.Builder builder = new AskCoinDialog.Builder(this);
            builder.setTitle("哒币不足请充值");
            builder.setTitleMessage("收听需支付" + payMoney + "哒币");
            // app_coin is a format string that is filled with the balance.
            builder.setMessage(String.format(coins, myMoney));
            // In the low-balance dialog, positive opens the recharge screen and negative pays for
            // this answer by WeChat.
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(AnswerQuestionActivity.this, CurrencyActivity.class));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    weixinBuy();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            AppPayDialog.Builder dialog = new AppPayDialog.Builder(this);
            dialog.setTitle("使用哒币支付");
            dialog.setTitleMessage("收听需支付" + payMoney + "哒币");
            dialog.setMessage(String.format(coins, myMoney));
            // In this dialog the negative slot holds 确认支付 and runs coinBuy, while the positive
            // slot only cancels.
            dialog.setNegativeButton("确认支付", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    coinBuy();
                    dialogInterface.dismiss();
                }
            });
            dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    /**
     * 哒币购买收听
     */
    private void coinBuy() {
        DialogManager.showLoading(this);
        QuestionPayBean bean = new QuestionPayBean();
        bean.set_t(getToken());
        bean.setQst_id(mQuesId);
        bean.setAsw_id(detailsBean.getAnswer().getId());
        HttpCommonUtils.httpPut(this, "question/coinbuy", bean, "金币购买", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("支付成功");
                // Marks the question as bought locally so canListen passes without a reload, then
                // redraws the label and reply bar and starts playback.
                detailsBean.getQuestion().setIs_buy(1);
                showListen();
                playAnswer();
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
     * 微信购买收听
     */
    private void weixinBuy() {
        DialogManager.showLoading(this);
        QuestionPayBean bean = new QuestionPayBean();
        bean.set_t(getToken());
        bean.setQst_id(mQuesId);
        bean.setAsw_id(detailsBean.getAnswer().getId());
        HttpCommonUtils.httpPut(this, "question/buy", bean, "购买问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                QuesDao dao = new QuesDao();
                // The response holds the order and the WeChat prepay fields that wechatPay copies
                // into the request.
                weiXinPay = dao.getWeiXinPay((String) obj);
                wechatPay();
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                showToast(failedMessage);
            }
        });
    }

    /**
     * 微信支付; the result comes back through WXPayEntryActivity's broadcast.
     */
    private void wechatPay() {
        // Registered at most once per activity, so later payments reuse the receiver. The
        // permission allows only senders that hold it.
        if (myReceive == null) {
            myReceive = new MyReceive();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.obveren.WXPAY_INTENT");
            registerReceiver(myReceive, intentFilter, ConstantValues.BROADCAST_PERMISSION, null);
        }
        WeiXinPay.WeixinBean weixinBean = weiXinPay.getWeixin();
        msgApi = WXAPIFactory.createWXAPI(this, weixinBean.getAppid());
        SharedPreferencesUtil.setString(this, "AppId", weixinBean.getAppid());
        msgApi.registerApp(weixinBean.getAppid());
        // Every field is copied from the server response unchanged, except timeStamp, which PayReq
        // takes as a string.
        PayReq request = new PayReq();
        request.appId = weixinBean.getAppid();
        request.partnerId = weixinBean.getPartnerid();
        request.prepayId = weixinBean.getPrepayid();
        request.packageValue = weixinBean.getPackageX();
        request.nonceStr = weixinBean.getNoncestr();
        request.timeStamp = String.valueOf(weixinBean.getTimestamp());
        request.sign = weixinBean.getSign();
        // The result comes back later through the broadcast, not from this call.
        msgApi.sendReq(request);
    }

    public class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Flag 1 reloads the details, which then reflect the purchase. Flags 2 and 3 both
                // report status 9 for the stored order. Any other value, including a missing flag
                // read as 0, is ignored.
                int flag = intent.getIntExtra("flag", 0);
                switch (flag) {
                    case 1:
                        initData();
                        break;
                    case 2:
                        notifyPay(9);
                        break;
                    case 3:
                        notifyPay(9);
                        break;
                }
            }
        }
    }

    /**
     * 取消支付
     */
    private void notifyPay(int status) {
        // Needs weiXinPay from an earlier question/buy response, since the order id comes from it.
        // A failure shows a toast; success is ignored.
        NotifyPayParams params = new NotifyPayParams();
        params.set_t(getToken());
        params.setId(weiXinPay.getOrder().getId());
        params.setStatus(status);
        HttpCommonUtils.httpPut(this, "pay/notify", params, "取消支付", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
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
     * 点赞or取消点赞
     */
    private void questionSupport() {
        final Question question = detailsBean.getQuestion();
        // The next state is the inverse of the stored one, e.g. is_support 1 sends 0.
        final int support = question.getIs_support() == 1 ? 0 : 1;
        QuestionPraiseParams params = new QuestionPraiseParams();
        params.set_t(getToken());
        params.setQst_id(mQuesId);
        params.setAsw_id(detailsBean.getAnswer().getId());
        params.setSupport(support);
        params.setFree(question.getIs_free());
        HttpCommonUtils.httpPut(this, "question/support", params, "点赞问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                question.setIs_support(support);
                // The count moves by one in the direction of the new state: 12 with a new like
                // becomes 13, and undoing a like drops it to 11.
                question.setNum_of_support(question.getNum_of_support() + (support == 1 ? 1 : -1));
                showSupport();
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
     * 对问题评论的点赞请求; the box and the count change on success.
     */
    private void commentSupport(final int support, final int position, final CheckBox commentCheck, final TextView replyNumber) {
        CommentSupportParams params = new CommentSupportParams();
        params.set_t(getToken());
        // The comment id is looked up in commentsBeen at the clicked position.
        params.setId(commentsBeen.get(position).getId());
        params.setSupport(support);
        HttpCommonUtils.httpPut(this, "comments/support", params, "评论点赞借口", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                CommentsBean comment = commentsBeen.get(position);
                // Comment fields are strings, so the count is parsed, adjusted and stored back as
                // text: "4" with a like becomes "5".
                comment.setIs_support(support + "");
                comment.setNum_of_support((Integer.parseInt(comment.getNum_of_support()) + (support == 1 ? 1 : -1)) + "");
                // Updates only the tapped row's views instead of redrawing the whole list.
                commentCheck.setChecked(support == 1);
                replyNumber.setText(comment.getNum_of_support());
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
     * 点踩or取消点踩
     */
    private void questionUnlike() {
        final Question question = detailsBean.getQuestion();
        // Works like questionSupport: is_unlike 0 sends 1, and the count then rises by one.
        final int unlike = question.getIs_unlike() == 1 ? 0 : 1;
        AnswerLikeBean params = new AnswerLikeBean();
        params.set_t(getToken());
        params.setQst_id(mQuesId);
        params.setAsw_id(detailsBean.getAnswer().getId());
        params.setUnlike(unlike);
        params.setFree(question.getIs_free());
        HttpCommonUtils.httpPut(this, "question/unlikes", params, "点踩问题", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                question.setIs_unlike(unlike);
                question.setNum_of_unlike(question.getNum_of_unlike() + (unlike == 1 ? 1 : -1));
                showUnlike();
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
     * 收藏or取消收藏 (想听)
     */
    private void questionFav() {
        final Question question = detailsBean.getQuestion();
        // No answer id is sent; the want-to-hear mark belongs to the question alone.
        final int fav = question.getIs_fav() == 1 ? 0 : 1;
        QuesFavBean params = new QuesFavBean();
        params.set_t(getToken());
        params.setQst_id(mQuesId);
        params.setFav(fav);
        HttpCommonUtils.httpPut(this, "question/fav", params, "收藏", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                question.setIs_fav(fav);
                // E.g. 3 people with a new mark becomes 4, and removing it becomes 2.
                question.setNum_of_fav(question.getNum_of_fav() + (fav == 1 ? 1 : -1));
                showFav();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so the audio doesn't keep playing after the screen closes. The
        // receiver is unregistered only if wechatPay ever registered it.
        PlayerUtils.getInstance(getApplicationContext()).stop();
        if (myReceive != null) {
            unregisterReceiver(myReceive);
        }
    }
}

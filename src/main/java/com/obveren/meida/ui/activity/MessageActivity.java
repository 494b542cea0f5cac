/*
 * Notification list screen that loads all notices for the stored token from "notice/all". It shows
 * them in a ListView, or an empty-state image when there are none. The success callback parses the
 * response with MsgDao, keeps it in resMsgBeans and posts its list to mHandler, which chooses
 * between list and image. A toolbar button clears notices through "notice/clear" and then reloads
 * through initMessage. The clear request is sent only when resMsgBeans holds a non-empty list.
 */
package com.obveren.meida.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obveren.meida.R;
import com.obveren.meida.dao.MsgDao;
import com.obveren.meida.entity.params.UserToken;
import com.obveren.meida.entity.result.ResMsgBean;
import com.obveren.meida.listener.HttpDoneListener;
import com.obveren.meida.manager.DialogManager;
import com.obveren.meida.ui.adapter.MessageAdapter;
import com.obveren.meida.ui.base.BaseActivity;
import com.obveren.meida.utils.HttpCommonUtils;
import com.obveren.meida.utils.LoggerUtils;

import java.util.List;

public class MessageActivity extends BaseActivity{
    @Bind(R.id.lv_msg)
    public ListView lvMessage;
    @Bind(R.id.message_no_error)
    ImageView messageNoError;
    /**
     * Last parsed response. It stays null until the first successful load, and the clear button
     * checks for that.
     */
    private ResMsgBean resMsgBeans;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initToolbar();
        initMessage();
    }

    private void initMessage() {
        UserToken userToken=new UserToken();
        userToken.set_t(getToken());
        DialogManager.showLoading(this);
        // The loading dialog is dismissed in all three callbacks. Empty and failed responses leave
        // the views unchanged.
        HttpCommonUtils.httpPut(this, "notice/all", userToken, "获取消息", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                MsgDao msgDao=new MsgDao();
                resMsgBeans = msgDao.getResMsgBeans((String) obj);
                List<ResMsgBean.MsgBean> beans = resMsgBeans.getList();
                Message message=new Message();
                message.obj=beans;
                message.what = 0;
                // Delivered through mHandler with what set to 0, the only case the handler acts
                // on.
                mHandler.sendMessage(message);
            }

            @Override
            public void requestEmpty(String message, String action) {
                DialogManager.dimissDialog();
            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                LoggerUtils.e(failedMessage+":"+failedCode);
            }
        });


    }

    private void initToolbar() {
        setToolbarTitle("通知");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        showRightMenu();
        hideProgress();
        getToolbarRightMenu().setImageResource(R.drawable.icon_clear_state);
        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消息尚未加载成功时也视为没有消息
                if (resMsgBeans == null || resMsgBeans.getList().size()==0){
                    showToast("你暂时没有消息清空!");
                }else {
                    clearMessage();
                }
            }
        });

    }

    /**
     * 清空消息的接口
     */
    private void clearMessage() {
        UserToken params=new UserToken();
        params.set_t(getToken());
        // After a successful clear, initMessage refetches. It shows the loading dialog again and
        // then, for an empty list, the empty-state image.
        HttpCommonUtils.httpPut(this, "notice/clear", params, "手机号登录", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                initMessage();

            }

            // An empty response does nothing, so the list stays as it was.
            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                DialogManager.dimissDialog();
                LoggerUtils.e(failedMessage+":"+failedCode);
            }
        });

    }


    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    List<ResMsgBean.MsgBean>beans= (List<ResMsgBean.MsgBean>) msg.obj;
                    //如果没有消息
                    if (beans.size()==0){
                        lvMessage.setVisibility(View.GONE);
                        messageNoError.setVisibility(View.VISIBLE);
                    }else {
                        lvMessage.setVisibility(View.VISIBLE);
                        MessageAdapter messageAdapter=new MessageAdapter(MessageActivity.this,beans);
                        lvMessage.setAdapter(messageAdapter);
                    }

                    break;
            }

        }
    };

}

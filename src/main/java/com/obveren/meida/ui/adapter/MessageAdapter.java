/*
 * Shows messages in a ListView adapter. Each row displays its content's text, and tapping a row
 * whose type is 1 opens AnswerQuestionActivity with that content's question id under "ques_id".
 * The constructor keeps a reference to the given list rather than copying it, and getCount,
 * getItem and getView all read that list.
 */
package com.obveren.meida.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.meida.R;
import com.obveren.meida.entity.result.ResMsgBean;
import com.obveren.meida.ui.activity.AnswerQuestionActivity;

import java.util.List;

/**
 * 跳转的适配器
 */
public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResMsgBean.MsgBean> beans;

    public MessageAdapter(Context _context, List<ResMsgBean.MsgBean> _beans) {
        mContext = _context;
        beans = _beans;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    /**
     * convertView is reused. When getContent() is null, the text is cleared, so the row does not
     * keep the previous item's message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResMsgBean.MsgBean bean = beans.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the layout params declared on the row's root in
            // XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
        }
        TextView tvMsgContent = (TextView) convertView.findViewById(R.id.tv_message_content);
        LinearLayout llItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_msg_layout);
        final int type = bean.getType();
        ResMsgBean.ContentBean contentBean = bean.getContent();
        if (contentBean != null) {
            tvMsgContent.setText(contentBean.getText());
        } else {
            tvMsgContent.setText("");
        }
        /*
         * 点击item 条跳转
		 */
        llItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    //问题详情
                    String quesId = bean.getContent().getQst_id();
                    // A message without a question id starts nothing.
                    if (quesId != null) {
                        Intent intent = new Intent(mContext, AnswerQuestionActivity.class);
                        intent.putExtra("ques_id", quesId);
                        mContext.startActivity(intent);
                    }
                }
            }

        });
        return convertView;
    }
}

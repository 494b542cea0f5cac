/*
 * Full-screen popup, inflated from a layout, whose cancel and delete text views forward their
 * clicks to the listener given to setDelectCommentClick. The constructor wires both buttons, makes
 * the window fill the screen and gives it a translucent dark background. The popup never dismisses
 * itself, so the listener decides what each choice does. The listener must be set before either
 * button is tapped, because both click handlers call it without a null check.
 */
package com.obveren.meida.manager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.meida.R;

public class DelectCommentPopup extends PopupWindow{

    private String ruleString;
    private View mMenuView;
    private OnDelectCommentClick delectCommentClick;
    private TextView btn_cancel;
    private TextView btn_delete;

    public DelectCommentPopup(Activity context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.delect_comment_dialog,null);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.cancel_comment);
        btn_delete = (TextView) mMenuView.findViewById(R.id.delete_comment);
        btn_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                delectCommentClick.doCancel();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                delectCommentClick.doConfirm();
            }
        });
        //设置DelectCommentPopup的View
        this.setContentView(mMenuView);
        //设置DelectCommentPopup弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置DelectCommentPopup弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置DelectCommentPopup弹出窗体不获取焦点
        this.setFocusable(false);
        // The colour is ARGB: alpha 0xB0 (176 of 255, about 69% opaque) over black, so the screen
        // behind stays dimly visible.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置DelectCommentPopup弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    public void setDelectCommentClick(OnDelectCommentClick delectCommentClick) {
        this.delectCommentClick = delectCommentClick;
    }

    public interface OnDelectCommentClick {
        void doCancel();
        void doConfirm();
    }
}

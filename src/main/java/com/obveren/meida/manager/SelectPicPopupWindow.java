/*
 * Full-screen popup that shows a message text and one button that dismisses the window. The
 * constructor inflates the layout, wires the button to dismiss, makes the window fill the screen
 * and gives it a translucent black background. setRuleMessage then puts the given string into the
 * text view and also stores it in ruleString.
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

public class SelectPicPopupWindow extends PopupWindow {

    private String ruleString;
    private View mMenuView;
    private TextView currencyTv;
    private TextView btn_cancel;

    public SelectPicPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.apple_dialog,null);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.apple_now);
        currencyTv = (TextView) mMenuView.findViewById(R.id.currency_tv);
        btn_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体不获取焦点
        this.setFocusable(false);
        // ARGB alpha 0xB0 is 176 of 255 over black, so the content behind the popup shows through
        // dimmed.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    public void setRuleMessage(String rule) {
        ruleString = rule;
        currencyTv.setText(ruleString);
    }
}

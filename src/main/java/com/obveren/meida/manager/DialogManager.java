package com.obveren.meida.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obveren.meida.R;

/**
 * Loading and confirm dialogs. Both share one static slot, so dimissDialog closes whichever of
 * them is showing; it may be called any number of times, with or without a dialog shown.
 */
public class DialogManager {

    private static Dialog dialog;

    /**
     * 显示加载框
     */
    public static void showLoading(Context context) {
        dimissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭对话框
     */
    public static void dimissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 确认对话框. The dialog is closed before Ok is called; cancel is left to the listener, which
     * calls dimissDialog.
     */
    public static void showConfirmDialog(Context context, String title, String msg, String ok, String cancel,
                                         final OnConfirmListener listener) {
        dimissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.confirm_title);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.confirm_message);
        TextView tvOk = (TextView) dialog.findViewById(R.id.confirm_ok);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }
        tvOk.setText(ok);
        tvCancel.setText(cancel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissDialog();
                listener.Ok();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
        dialog.show();
    }

    public interface OnConfirmListener {
        void Ok();

        void cancel();
    }
}

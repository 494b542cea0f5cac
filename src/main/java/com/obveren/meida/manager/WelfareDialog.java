/*
 * Builds a title-less dialog from the dialog_welfare layout that shows one message and two text
 * buttons. Callers set the message, the button texts and the listeners on Builder, then call
 * create(). create() fills the views and wires each button to pass its click, with the dialog
 * itself, to the matching listener.
 */
package com.obveren.meida.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obveren.meida.R;

/**
 * 优惠券弹窗: shows the coin count waiting for the user, with two buttons.
 */
public class WelfareDialog extends Dialog {

    public WelfareDialog(Context context) {
        super(context);
    }

    /**
     * Holds the values until create() reads them. Each setter returns the same Builder so calls
     * can be chained, and a value set twice keeps the last one.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public WelfareDialog create() {
            final WelfareDialog dialog = new WelfareDialog(context);
            // Must come before setContentView, because a window feature can't be requested once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_welfare);
            ((TextView) dialog.findViewById(R.id.welfare_message)).setText(message);
            TextView positive = (TextView) dialog.findViewById(R.id.welfare_positive);
            TextView negative = (TextView) dialog.findViewById(R.id.welfare_negative);
            positive.setText(positiveButtonText);
            negative.setText(negativeButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only passes the click on. The dialog stays open unless the listener
                    // dismisses it.
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // Returned without being shown; the caller calls show().
            return dialog;
        }
    }
}

/*
 * Builds a title-less pay dialog from R.layout.dialog_app_pay. The Builder's setters only store
 * values and return the Builder for chaining. create() then makes the dialog, fills the title,
 * title message and message views, labels both buttons, and wires each button to its listener with
 * the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing is shown; callers call show() on the
 * result.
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
 * 哒币支付弹窗: what the question costs, the coins the user has, and two buttons.
 */
public class AppPayDialog extends Dialog {

    public AppPayDialog(Context context) {
        super(context);
    }

    /**
     * Holds every value until create(), so setters may be called in any order, and a second
     * create() builds a second dialog from the same values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String titleMessage;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleMessage(String titleMessage) {
            this.titleMessage = titleMessage;
            return this;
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

        public AppPayDialog create() {
            final AppPayDialog dialog = new AppPayDialog(context);
            // requestWindowFeature must come before setContentView, or Android throws when the
            // feature is requested.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_app_pay);
            ((TextView) dialog.findViewById(R.id.app_pay_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.app_pay_title_message)).setText(titleMessage);
            ((TextView) dialog.findViewById(R.id.app_pay_message)).setText(message);
            // Button labels come from setPositiveButton and setNegativeButton; a label never set
            // leaves its view with empty text.
            TextView positive = (TextView) dialog.findViewById(R.id.app_pay_positive);
            TextView negative = (TextView) dialog.findViewById(R.id.app_pay_negative);
            positive.setText(positiveButtonText);
            negative.setText(negativeButtonText);
            // A click does not close the dialog; the listener receives the dialog and must dismiss
            // it itself.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}

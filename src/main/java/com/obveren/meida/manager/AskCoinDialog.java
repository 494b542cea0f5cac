/*
 * Builds a title-less dialog from R.layout.dialog_ask_coin for when the coin balance falls short.
 * The Builder stores the title, title message and message texts plus two listeners. create() fills
 * the three text views and attaches each listener to its button view, passing the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog is returned unshown.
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
 * 哒币不足弹窗: the positive button goes to recharge, the negative one pays by WeChat. Both labels
 * are fixed in the layout.
 */
public class AskCoinDialog extends Dialog {

    public AskCoinDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String titleMessage;
        private String message;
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

        /**
         * Calling this again replaces the earlier listener; create() attaches only the last one.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public AskCoinDialog create() {
            final AskCoinDialog dialog = new AskCoinDialog(context);
            // Must come before setContentView, which adds the window's content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ask_coin);
            ((TextView) dialog.findViewById(R.id.ask_coin_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.ask_coin_title_message)).setText(titleMessage);
            ((TextView) dialog.findViewById(R.id.ask_coin_message)).setText(message);
            // The buttons are looked up as plain Views, so any clickable view in the layout works.
            // A click leaves the dialog open unless the listener dismisses it.
            dialog.findViewById(R.id.ask_coin_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            dialog.findViewById(R.id.ask_coin_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}

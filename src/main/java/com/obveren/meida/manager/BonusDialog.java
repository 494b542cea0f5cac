/*
 * Builds a title-less dialog from R.layout.dialog_bonus with one message view and one button. The
 * Builder stores the message, the button label and its listener. create() fills the views, and a
 * click calls the listener with the dialog and BUTTON_POSITIVE, leaving any dismissal to that
 * listener. The dialog is returned unshown.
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
 * 领红包弹窗: shows the coin count of the red envelope and one button.
 */
public class BonusDialog extends Dialog {

    public BonusDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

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

        public BonusDialog create() {
            // Each create() call builds a separate dialog from the stored values.
            final BonusDialog dialog = new BonusDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_bonus);
            ((TextView) dialog.findViewById(R.id.bonus_message)).setText(message);
            TextView positive = (TextView) dialog.findViewById(R.id.bonus_positive);
            positive.setText(positiveButtonText);
            // The click does not close the dialog by itself.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}

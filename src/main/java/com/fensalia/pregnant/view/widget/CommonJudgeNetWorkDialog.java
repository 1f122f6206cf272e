package com.fensalia.pregnant.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fensalia.pregnant.R;

/**
 * Tells the user that no network is available, with one confirm button, built through its Builder.
 */
public class CommonJudgeNetWorkDialog extends Dialog {
    public CommonJudgeNetWorkDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The button reports BUTTON_POSITIVE to its listener, which must close the dialog itself.
         * Without a listener the button just closes it.
         */
        public CommonJudgeNetWorkDialog create() {
            final CommonJudgeNetWorkDialog dialog = new CommonJudgeNetWorkDialog(context, R.style.common_dialog_style);
            View layout = View.inflate(context, R.layout.common_judge_network_dialog_layout, null);
            layout.findViewById(R.id.judge_network_positive).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}

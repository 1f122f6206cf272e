/*
 * Builds a prompt dialog from a fixed layout. The Builder setters only store strings and
 * listeners. create() inflates the layout, hides the title or message view when its text is
 * missing, wires both buttons through bindButton and sets the layout as the content. The returned
 * dialog is not shown; the caller must call show(). Each create() call makes a new dialog, so one
 * Builder can produce several with the same settings.
 */
package com.fensalia.pregnant.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;

/**
 * Prompt dialog with a title, an optional message and up to two buttons, built through its Builder.
 */
public class CommonDialog extends Dialog {
    /**
     * The theme goes straight to Dialog; create() always passes common_dialog_style.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A button shows only when its text was set. Its click goes to its listener, which must close
     * the dialog itself; a button set with a null listener just closes it.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        /**
         * The context is kept for create(), which uses it both to build the dialog and to inflate
         * its layout.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A null or empty message hides the message line.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null text hides the button even when a listener is given. An empty string still shows
         * a blank button, because bindButton checks only for null.
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Positive reports BUTTON_POSITIVE and negative BUTTON_NEGATIVE.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_style);
            View layout = View.inflate(context, R.layout.common_dialog_layout, null);
            TextView titleView = (TextView) layout.findViewById(R.id.common_dialog_title);
            TextView messageView = (TextView) layout.findViewById(R.id.common_dialog_message);
            // Title and message treat an empty string like null and hide their view, unlike the
            // buttons.
            if (title == null || title.length() == 0) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            if (message == null || message.length() == 0) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
            bindButton(dialog, (Button) layout.findViewById(R.id.common_dialog_positive), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.common_dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The which value travels with the click, so a single listener set on both buttons can
         * tell them apart. For example, the negative button reports BUTTON_NEGATIVE.
         */
        private void bindButton(final CommonDialog dialog, Button button, String text, final OnClickListener listener,
                final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}

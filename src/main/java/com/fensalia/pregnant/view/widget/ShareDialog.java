/*
 * A Builder collects up to three DialogInterface click listeners through chained setters, then
 * create inflates share_dialog_layout into a ShareDialog styled common_dialog_style and wires each
 * share button to pass its click on as a dialog button event. create reads the listeners once, so
 * all setters must be called before it; a setter called afterwards does not reach a dialog already
 * built.
 */
package com.fensalia.pregnant.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fensalia.pregnant.R;

/**
 * Share sheet with WeChat, WeChat moments and Sina Weibo buttons, built through its Builder.
 */
public class ShareDialog extends Dialog {
    /**
     * Takes the theme resource as given; create passes R.style.common_dialog_style.
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each button gets a click handler only if its listener was set. The listeners must close the
     * dialog themselves.
     */
    public static class Builder {
        /**
         * Used both for the dialog and for inflating its layout.
         */
        private Context context;
        private OnClickListener weixinButtonClickListener;
        private OnClickListener weixinfriendsButtonClickListener;
        private OnClickListener sinaButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWeixinButton(OnClickListener listener) {
            this.weixinButtonClickListener = listener;
            return this;
        }

        public Builder setWeixinfriendsButton(OnClickListener listener) {
            this.weixinfriendsButtonClickListener = listener;
            return this;
        }

        public Builder setSinaButton(OnClickListener listener) {
            this.sinaButtonClickListener = listener;
            return this;
        }

        /**
         * WeChat reports BUTTON_POSITIVE, WeChat moments BUTTON_NEGATIVE and Sina Weibo
         * BUTTON_NEUTRAL.
         */
        public ShareDialog create() {
            final ShareDialog dialog = new ShareDialog(context, R.style.common_dialog_style);
            // Inflated with a null root, so the layout stays detached until setContentView below
            // attaches it.
            View layout = View.inflate(context, R.layout.share_dialog_layout, null);
            bindButton(dialog, layout.findViewById(R.id.share_dialog_weixin), weixinButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, layout.findViewById(R.id.share_dialog_weixinfriends), weixinfriendsButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, layout.findViewById(R.id.share_dialog_sina), sinaButtonClickListener,
                    DialogInterface.BUTTON_NEUTRAL);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * For a null listener the button gets no click handler here. which is the DialogInterface
         * constant the listener receives, so one listener can serve several buttons by switching
         * on it.
         */
        private void bindButton(final ShareDialog dialog, View button, final OnClickListener listener, final int which) {
            if (listener == null) {
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog, not the button view, is passed on, so the listener can dismiss
                    // it.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}

/*
 * Builds a share sheet with four optional actions: two weixin targets, sina and favorite. Each is
 * wired only when its listener was given, and each calls that listener with the dialog and a
 * button constant. create inflates share_favorite_dialog_layout into a ShareDialog styled with
 * common_dialog_style, so the returned object is a ShareDialog rather than this class. Tapping the
 * layout's root view or pressing back dismisses the sheet. The title and content view are only
 * stored and read back through their getters.
 */
package com.fensalia.pregnant.view.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.fensalia.pregnant.R;

public class ShareFavoriteDialog extends Dialog {
    public ShareFavoriteDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareFavoriteDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String  title;
        private View contentView;
        /**
         * Each listener may stay null; create then leaves that button with no click handler.
         */
        private OnClickListener weixinButtonClickListener;
        private OnClickListener weixinfriendsButtonClickListener;
        private OnClickListener sinaButtonClickListener;
        private OnClickListener favoriteButtOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setTitle(int title) {
            // The cast needs the resource to be plain text. A styled string comes back as a
            // CharSequence that is not a String, and the cast throws ClassCastException.
            this.title = (String) context.getText(title);
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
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
        
        public Builder setFaviriteButton(OnClickListener listener) {
            this.favoriteButtOnClickListener = listener;
            return this;
        }
        
        @SuppressLint("InflateParams")
        public ShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ShareDialog dialog = new ShareDialog(context, R.style.common_dialog_style);
            View layout = inflater.inflate(R.layout.share_favorite_dialog_layout, null);
            // set the weixin button
            if (weixinButtonClickListener != null) {
                // The wrapper captures the final dialog so the caller's listener receives it and
                // can, for example, dismiss it after sharing.
                layout.findViewById(R.id.share_favarite_weixin).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                weixinButtonClickListener.onClick(dialog, DialogInterface.BUTTON1);
                            }
                        });
            }
            // set the weixinfriends button
            if (weixinfriendsButtonClickListener != null) {
                layout.findViewById(R.id.share_favarite_weixinfriends).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                weixinfriendsButtonClickListener.onClick(dialog, DialogInterface.BUTTON2);
                            }
                        });
            }

            // set the sina button
            if (sinaButtonClickListener != null) {
                layout.findViewById(R.id.share_favarite_sina).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                sinaButtonClickListener.onClick(dialog, DialogInterface.BUTTON3);
                            }
                        });
            }
            
            // favorite
            if (favoriteButtOnClickListener != null) {
                layout.findViewById(R.id.share_favorite).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Passes BUTTON3, the same value the sina button passes, so a
                                // listener used for both cannot tell them apart by that argument.
                                favoriteButtOnClickListener.onClick(dialog, DialogInterface.BUTTON3);
                            }
                        });
            }
            
            // dismiss
            layout.findViewById(R.id.share_favorite_dialog_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // dismiss
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Runs on both key down and key up. It dismisses on back but returns false, so
                    // the event still goes on to the dialog's default back handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }


        public String getTitle() {
            return title;
        }


        public View getContentView() {
            return contentView;
        }
    }
}

/*
 * Builds a confirmation dialog from survey_start_dialog_layout with an optional icon and optional
 * positive and negative buttons. create applies only what was set: the icon when it is non-zero,
 * and a click handler on each button whose listener was given, which receives the dialog and
 * BUTTON1 or BUTTON2. Nothing here dismisses the dialog, so the listeners must do that themselves.
 */
package com.fensalia.pregnant.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fensalia.pregnant.R;

public class SurveyStartDialog extends Dialog {
    public SurveyStartDialog(Context context, int theme) {
        super(context, theme);
    }

    public SurveyStartDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        /**
         * Zero means no icon, which leaves the icon view as the layout defines it. Any other value
         * is used as a drawable resource id.
         */
        private int icon=0;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }



        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }


        public SurveyStartDialog create() {
            final SurveyStartDialog dialog = new SurveyStartDialog(context, R.style.SoaringDialog);
            View layout = View.inflate(context, R.layout.survey_start_dialog_layout, null);
            // set the icon
            
            if(icon!=0){
                // Applied as the view's background rather than its image, so the drawable is
                // stretched to the view's bounds.
                layout.findViewById(R.id.dialog_icon).setBackgroundResource(icon);
            }
    
            // set the confirm button
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON1);
                    }
                });
            }


            // set the cancel button
            if (negativeButtonClickListener != null) {
                // When no listener is set, this button gets no handler and taps on it do nothing.
                layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON2);
                    }
                });
            }


            dialog.setContentView(layout);

            return dialog;
        }
    }
}

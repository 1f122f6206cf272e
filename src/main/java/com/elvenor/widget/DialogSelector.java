package com.elvenor.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Selection dialog: a list of choices, one of which the user taps. The dialog then closes and
 * the listener gets the tapped position; cancelling it (back key or outside touch) reports
 * nothing.
 */
public class DialogSelector {

    /**
     * Told which choice was picked.
     */
    public interface OnItemSelectListener {
        /**
         * @param position index of the picked choice in the array given to showSelectDlg
         */
        void onItemSelected(int position);
    }

    private DialogSelector() {
    }

    /**
     * Shows the choices as a list in a dialog. A null or empty title shows no title bar.
     */
    public static void showSelectDlg(Context context, String title, String[] choices,
            final OnItemSelectListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(which);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}

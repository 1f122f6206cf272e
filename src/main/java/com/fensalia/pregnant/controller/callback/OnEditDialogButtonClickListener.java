/*
 * Click callback that receives both the Dialog and a content String, so the handler can act on
 * each.
 */
package com.fensalia.pregnant.controller.callback;

import android.app.Dialog;

public interface OnEditDialogButtonClickListener {
    void onClick(Dialog dialog, String content);
}

/*
 * Item callback that passes a position along with a boolean isSwitch flag.
 */
package com.fensalia.pregnant.controller.callback;

public interface OnListItemClickListener {

    void onItemClick(int position, boolean isSwitch);

}

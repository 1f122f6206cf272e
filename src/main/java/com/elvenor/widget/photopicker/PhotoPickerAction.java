/*
 * Constant intent action names for single and multiple photo picking, and an extra key.
 */
package com.elvenor.widget.photopicker;

public class PhotoPickerAction {

    public static final String ACTION_MULTIPLE_PICK = "lord.intent.action.MULTIPLE_PICK";

    public static final String ACTION_PICK = "lord.intent.action.SINGLE_PICK";


    public static final String EXTRA_DATA = "lord.intent.extra.DATA";

}

// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: told which button
// of the update dialog was pressed. The stand-in never finds an update, so no dialog is shown.
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}

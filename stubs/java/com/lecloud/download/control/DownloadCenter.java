// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: its download
// manager. Nothing is downloaded here; it only keeps whether it may show messages.
package com.lecloud.download.control;

import android.content.Context;

public class DownloadCenter {

    private static DownloadCenter instance;

    private boolean showMsg = true;

    private DownloadCenter() {
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    public void allowShowMsg(boolean allow) {
        showMsg = allow;
    }
}

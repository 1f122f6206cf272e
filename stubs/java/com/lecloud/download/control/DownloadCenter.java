// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: its download
// manager. Nothing is downloaded here.
package com.lecloud.download.control;

import android.content.Context;

public class DownloadCenter {

    private static DownloadCenter instance;

    private DownloadCenter() {
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    /** Nothing is downloaded, so there are no messages to show. */
    public void allowShowMsg(boolean allow) {
    }
}

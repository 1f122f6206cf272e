// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: its logger, which
// writes to the Android log.
package com.lecloud.common.base.util;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

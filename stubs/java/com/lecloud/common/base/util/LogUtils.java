// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: the SDK kept log
// files; this one writes none, so there is nothing to clear.
package com.lecloud.common.base.util;

public class LogUtils {

    public static void clearLog() {
    }
}

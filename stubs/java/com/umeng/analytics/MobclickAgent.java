// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: nothing is
// counted or sent. Page and session calls do nothing, and no online configuration is ever fetched.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * No online configuration is fetched, so every key answers the empty string.
     */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}

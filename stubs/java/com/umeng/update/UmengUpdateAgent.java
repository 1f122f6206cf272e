// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: no update server
// is reached and nothing is downloaded. Every check answers on the main thread, to the update
// listener registered when the check was asked, with status 1 (no update) and no response.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Status told to the update listener when no newer version exists. */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    /**
     * Told about a download's progress. Nothing is ever downloaded, so it is never called.
     */
    public interface DownloadListener {
    }

    /** Checks for an update. */
    public static void update(Context context) {
        answer();
    }

    /** Checks for an update, also when the user has chosen to ignore the latest one. */
    public static void forceUpdate(Context context) {
        answer();
    }

    /** No update is ever found, so the network it may use and its dialog don't matter. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setDownloadListener(DownloadListener listener) {
    }

    /**
     * Would show the update dialog for updateInfo. No update is ever found, so there is nothing to
     * show and this does nothing.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    private static void answer() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}

// Stand-in for the Umeng social SDK's share entry (com.umeng.socialize), which no registry serves: no
// platform client or server is reached and nothing is sent. A share tells the listener, on the main
// thread, that it started and then that it failed.
package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class ShareController {

    private static ShareController instance;

    private ShareController() {
    }

    public static synchronized ShareController getInstance() {
        if (instance == null) {
            instance = new ShareController();
        }
        return instance;
    }

    /**
     * Shares a titled text with a link and an image (a bitmap, an image address, or both) to the
     * platform. listener may be null.
     */
    public void postShare(Context context, final SHARE_MEDIA platform, String title, String text, String targetUrl,
            Bitmap image, String imageUrl, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(new SocializeException("no " + platform + " client: nothing was shared"), platform);
            }
        });
    }
}

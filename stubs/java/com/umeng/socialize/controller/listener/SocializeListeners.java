// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the listeners of
// a third-party login (authorisation) and of a share.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Told how a third-party authorisation went. */
    public interface UMAuthListener {

        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        /** result holds what the platform returned, such as "uid". */
        void onComplete(Bundle result, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Told how a share went. */
    public interface SnsPostListener {

        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }
}

package com.elvenor.umeng.login;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.LoginController;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * Third-party login through the Umeng social SDK: authorises on a platform, then fetches the
 * platform's user info of that account.
 */
public class UmengLoginController {

    /** Told the user info of the authorised account. */
    public interface UserPlatformInformationListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, Map<String, Object> info);
    }

    private final LoginController loginController;

    private SocializeListeners.UMAuthListener umAuthListener;

    private UserPlatformInformationListener userPlatformInformationListener;

    public UmengLoginController(Activity activity) {
        loginController = new LoginController(activity);
    }

    public void setUmAuthListener(SocializeListeners.UMAuthListener listener) {
        umAuthListener = listener;
    }

    public void setUserPlatformInformationListener(UserPlatformInformationListener listener) {
        userPlatformInformationListener = listener;
    }

    public void doOauthVerify(SHARE_MEDIA platform) {
        loginController.doOauthVerify(platform, umAuthListener);
    }

    public void getPlatformInfo(final SHARE_MEDIA platform) {
        userPlatformInformationListener.onStart();
        loginController.getPlatformInfo(platform, new LoginController.UserInfoListener() {
            @Override
            public void onComplete(int status, Map<String, Object> info) {
                userPlatformInformationListener.onComplete(platform, status, info);
            }
        });
    }

    /**
     * Hands a platform app's answer back to the SDK. The stand-in answers without leaving the app,
     * so there is nothing to hand back.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the Umeng social SDK's third-party login (com.umeng.socialize), which no registry
// serves: no platform client or server is reached. An authorisation answers at once, on the main
// thread, with an account id kept for this install and platform, and the platform's user info
// names that account, under the keys each platform's info is read by.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginController {

    /** Told the platform's user info of the account an authorisation gave. */
    public interface UserInfoListener {
        void onComplete(int status, Map<String, Object> info);
    }

    private final Context context;

    private final Handler main = new Handler(Looper.getMainLooper());

    public LoginController(Context context) {
        this.context = context.getApplicationContext();
    }

    private String uid(SHARE_MEDIA platform) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_login_stand_in", Context.MODE_PRIVATE);
        String uid = preferences.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.edit().putString(platform.name(), uid).apply();
        }
        return uid;
    }

    public void doOauthVerify(final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Bundle result = new Bundle();
                result.putString("uid", uid(platform));
                listener.onComplete(result, platform);
            }
        });
    }

    public void getPlatformInfo(final SHARE_MEDIA platform, final UserInfoListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                String name = platform.name() + "用户" + uid(platform).substring(0, 4);
                info.put("uid", uid(platform));
                info.put(platform == SHARE_MEDIA.WEIXIN ? "nickname" : "screen_name", name);
                info.put(platform == SHARE_MEDIA.WEIXIN ? "headimgurl" : "profile_image_url", "");
                listener.onComplete(200, info);
            }
        });
    }
}

/*
 * Sets up process-wide services when the app starts. It initialises the LeCloud library and builds
 * the shared UserAgent from the member id and user state saved in preferences. It then configures
 * the push agent and the global image loader, and only then publishes itself through getInstance.
 * Other code reaches the UserAgent through getInstance().getUserAgent(), so neither is usable
 * before onCreate has run.
 */
package com.fensalia.pregnant;

import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import com.lecloud.common.cde.LeCloud;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fensalia.pregnant.common.PregnantSettings;
import com.fensalia.pregnant.common.UserAgent;
import com.garsatec.kit.box.PreferenceKit;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class BomaApplication extends MultiDexApplication
{
    /**
     * Assigned as the last step of onCreate, so getInstance returns null until onCreate has
     * finished.
     */
    private static BomaApplication instance;
    private PushAgent mPushAgent;

    private UserAgent userAgent;
    private ImageLoaderConfiguration loaderConfiguration;

    public static BomaApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        LeCloud.init(getApplicationContext());

        if (userAgent == null)
        {
            synchronized (UserAgent.class)
            {
                // When nothing has been saved yet, the defaults are an empty member id and user
                // state "1".
                if (userAgent == null)
                    userAgent = new UserAgent(this, PreferenceKit.getSharedPreference(this, PregnantSettings.MEMBER_ID_KEY, ""), PreferenceKit.getSharedPreference(this, PregnantSettings.MEMBER_USER_STATE, "1"));
            }
        }
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        initLoaderConfiguration();
        ImageLoader.getInstance().init(loaderConfiguration);

        mPushAgent.setRegisterCallback(new IUmengRegisterCallback()
        {
            @Override
            public void onRegistered(String registrationId)
            {
                // Signals through a broadcast with this action that push registration finished;
                // the registration id itself is not put into the intent.
                Intent intent = new Intent(PregnantSettings.UMENG_PUSH_CALLBACK_RECIVER_ACTION);
                sendBroadcast(intent);
            }
        });
        instance = this;
    }

    public UserAgent getUserAgent()
    {
        return userAgent;
    }

    private void initLoaderConfiguration()
    {
        // Uses ten loader threads, caps memory-cached images at 720 by 1280, keeps one cached size
        // per image, and holds cache entries weakly.
        loaderConfiguration = new ImageLoaderConfiguration.Builder(this).threadPoolSize(
                10).memoryCacheExtraOptions(720, 1280).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).build();
    }
}

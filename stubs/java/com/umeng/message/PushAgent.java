// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: no push server
// is reached. enable() registers this device with a generated id, kept across starts, and calls the
// register callback back on the main thread; disable() stops it.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences preferences;

    private IUmengRegisterCallback registerCallback;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
        registerCallback = callback;
    }

    public void onAppStart() {
    }

    public void enable() {
        if (getRegistrationId().length() == 0) {
            preferences.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        preferences.edit().putBoolean("enabled", true).apply();
        final IUmengRegisterCallback callback = registerCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(getRegistrationId());
                }
            });
        }
    }

    public void disable() {
        preferences.edit().putBoolean("enabled", false).apply();
    }

    public String getRegistrationId() {
        return preferences.getString("registration_id", "");
    }
}

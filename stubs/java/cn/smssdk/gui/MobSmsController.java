// Stand-in for the Mob SMS verification SDK (cn.smssdk), which no registry serves: see SMSSDK.
// This is the app-side helper that ties one screen to the SDK.
package cn.smssdk.gui;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * One screen's link to the SMS SDK: its event handler, registered until destory(), and code
 * requests for mainland numbers ("86").
 */
public class MobSmsController {

    private EventHandler eventHandler;

    public MobSmsController(Context context) {
        SMSSDK.initSDK(context);
    }

    /** Registers the handler, in place of the one set before. */
    public void setEventHandler(EventHandler handler) {
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        eventHandler = handler;
        SMSSDK.registerEventHandler(handler);
    }

    public void getVerificationCode(String phone) {
        SMSSDK.getVerificationCode("86", phone);
    }

    /** Unregisters the handler; the screen hears no more results. */
    public void destory() {
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
            eventHandler = null;
        }
    }
}

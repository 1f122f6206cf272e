// Stand-in for the Mob SMS verification SDK (cn.smssdk), which no registry serves: no SMS gateway
// is reached. A requested code (four random digits) is kept in memory for its number, ten minutes
// long, and sent the way the network delivers a text: as a message put into the phone's SMS inbox
// (content://sms/inbox), where the app's SmsContentObserver reads it; a phone without that provider
// just doesn't get the text. A submitted code is checked against the one kept for the number and
// is used up when right. Results reach each registered EventHandler on a worker thread of its own,
// as the SDK's callbacks come off the main thread.
package cn.smssdk;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    /** How long a code may be used. */
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;

    /** The sender the texts come from. */
    private static final String SENDER = "1069012345678";

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();

    /** The code issued last for each number ("86/138..."), and when it expires. */
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final Map<String, Long> EXPIRES = new HashMap<String, Long>();

    private static final Random RANDOM = new Random();

    private static Context context;

    private SMSSDK() {
    }

    public static synchronized void initSDK(Context context) {
        SMSSDK.context = context.getApplicationContext();
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /** Issues a new code for the number and texts it; a number that isn't one is an error. */
    public static void getVerificationCode(String country, String phone) {
        if (phone == null || !phone.trim().matches("\\d{5,15}")) {
            afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("invalid phone number"));
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            CODES.put(key(country, phone), code);
            EXPIRES.put(key(country, phone), System.currentTimeMillis() + CODE_LIFETIME);
        }
        deliver("您的验证码是" + code + "，请在10分钟内输入，勿告诉他人。");
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.TRUE);
    }

    /** Checks the code against the one issued for the number. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String key = key(country, phone == null ? "" : phone);
        boolean right;
        synchronized (SMSSDK.class) {
            Long expires = EXPIRES.get(key);
            right = code != null && code.trim().equals(CODES.get(key)) && expires != null
                    && expires.longValue() >= System.currentTimeMillis();
            if (right) {
                CODES.remove(key);
                EXPIRES.remove(key);
            }
        }
        if (right) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone.trim());
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong verification code"));
        }
    }

    private static String key(String country, String phone) {
        return country + "/" + phone.trim();
    }

    /** Puts the text into the phone's inbox, as a received message not yet read. */
    private static void deliver(String body) {
        Context target;
        synchronized (SMSSDK.class) {
            target = context;
        }
        if (target == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("address", SENDER);
        values.put("body", body);
        values.put("date", System.currentTimeMillis());
        values.put("read", 0);
        values.put("type", 1);
        try {
            target.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        } catch (RuntimeException e) {
            // No SMS provider on this phone, or no right to it: the text doesn't arrive.
        }
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        for (final EventHandler handler : HANDLERS) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.afterEvent(event, result, data);
                }
            }, "smssdk-event").start();
        }
    }
}

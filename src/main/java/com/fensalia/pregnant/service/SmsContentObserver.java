package com.fensalia.pregnant.service;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.fensalia.pregnant.util.LogTools;

/**
 * Watches the phone's SMS store (registered on content://sms/ by the code screens). When a message
 * comes in, the newest one in the inbox is read and its text handed to the listener, which takes
 * the verification code out of it. A message is handed on once.
 */
public class SmsContentObserver extends ContentObserver {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	/**
	 * Told the text of each new message.
	 */
	public interface MessageReceiveListener {
		void onReceived(String message);
	}

	private final Context context;
	private MessageReceiveListener listener;
	/** The id of the message handed on last. */
	private long lastId = -1;

	/**
	 * @param handler the thread onChange, and so the listener, runs on
	 */
	public SmsContentObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
	}

	public void setOnMessageReceiveListener(MessageReceiveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (listener == null || context == null) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(INBOX, new String[] { "_id", "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (id != lastId && body != null) {
					lastId = id;
					listener.onReceived(body);
				}
			}
		} catch (RuntimeException e) {
			// No right to read messages: the code is typed in by hand.
			LogTools.e(this, "SMS not readable: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

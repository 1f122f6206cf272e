package com.fensalia.pregnant.util;

import android.util.Log;

import com.fensalia.pregnant.common.PregnantSettings;

/**
 * App log: writes to logcat under APP_LOG_TAG while IS_DEBUG_MODE is on, naming the caller.
 */
public class LogTools {

	public static void e(Object caller, String msg) {
		if (PregnantSettings.IS_DEBUG_MODE) {
			Log.e(PregnantSettings.APP_LOG_TAG, getObjectName(caller) + ": " + msg);
		}
	}

	/**
	 * The caller's class name, or the caller itself when it is a String.
	 */
	public static String getObjectName(Object caller) {
		return caller instanceof String ? (String) caller : caller == null ? "null" : caller.getClass().getSimpleName();
	}
}

package com.fensalia.pregnant.util;

import android.util.Log;

import com.fensalia.pregnant.common.PregnantSettings;

/**
 * App log: writes to logcat under APP_LOG_TAG while IS_DEBUG_MODE is on, naming the caller.
 */
public class LogTools {

	public static void e(Object caller, String msg) {
		if (PregnantSettings.IS_DEBUG_MODE) {
			String name = caller instanceof String ? (String) caller : caller == null ? "null" : caller.getClass().getSimpleName();
			Log.e(PregnantSettings.APP_LOG_TAG, name + ": " + msg);
		}
	}
}

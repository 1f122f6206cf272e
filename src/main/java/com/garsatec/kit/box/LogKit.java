package com.garsatec.kit.box;

import android.util.Log;

import com.garsatec.kit.KitSettings;

/**
 * Kit log: writes to logcat under KitSettings.APP_LOG_TAG while KitSettings.IS_DEBUG_MODE is on,
 * naming the caller.
 */
public class LogKit {

	/**
	 * Logs at error level. The caller is named by its simple class name, or used as is when it
	 * is a String.
	 */
	public static void e(Object caller, String msg) {
		if (KitSettings.IS_DEBUG_MODE) {
			String name = caller instanceof String ? (String) caller
					: caller == null ? "null" : caller.getClass().getSimpleName();
			Log.e(KitSettings.APP_LOG_TAG, name + ": " + msg);
		}
	}
}

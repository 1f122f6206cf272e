package com.garsatec.kit.box;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.webkit.URLUtil;

/**
 * Network helpers: whether a connection is up and whether a text is a usable web address.
 */
public class NetKit {

	/**
	 * True when the active network is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the text is a well-formed http or https address. Nothing is fetched, so this is
	 * safe on the main thread.
	 */
	public static boolean checkURL(String url) {
		if (url == null) {
			return false;
		}
		String trimmed = url.trim();
		return URLUtil.isNetworkUrl(trimmed) && Patterns.WEB_URL.matcher(trimmed).matches();
	}
}

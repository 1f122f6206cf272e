package com.garsatec.kit.box;

import java.util.UUID;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Facts about the device and the installed application: manifest meta-data, version code and
 * name, the Android API level and a stable client id.
 */
public class AndroidKit {

	/**
	 * Preference key of the stored client id.
	 */
	private static final String CLIENT_ID_KEY = "RADROM_UUID";

	/**
	 * ANDROID_ID value shared by many devices of one broken Android 2.2 build.
	 */
	private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

	/**
	 * The value of the application's &lt;meta-data&gt; entry named key, as text, or null when the
	 * entry is absent or cannot be read.
	 */
	public static String getMetaDataValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return null;
			}
			Object value = metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * An id for this installation that stays the same between launches. The first call takes
	 * Settings.Secure.ANDROID_ID, or a random UUID when that is missing or known to be shared,
	 * and stores it in the preferences; later calls return the stored value.
	 */
	public static String getClientId(Context context) {
		String clientId = PreferenceKit.getSharedPreference(context, CLIENT_ID_KEY, "");
		if (!JavaKit.isStringEmpty(clientId)) {
			return clientId;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
			clientId = androidId;
		} else {
			clientId = UUID.randomUUID().toString();
		}
		PreferenceKit.setSharedPreference(context, CLIENT_ID_KEY, clientId);
		return clientId;
	}

	/**
	 * The API level of the running system, e.g. 19 for Android 4.4.
	 */
	public static int getAndroidVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The installed versionCode of this application, or 0 if it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The installed versionName of this application, or "" if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

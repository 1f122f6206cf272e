package com.elvenor.widget.pedometer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pedometer's stored settings and state: body weight (kg), step length (cm), unit, the date
 * the running count belongs to, and the count itself. Kept in their own preferences file, so they
 * survive the screen and the process.
 */
public class PedometerSettings {

	private static final String PREFS_NAME = "pedometer_settings";
	private static final String KEY_BODY_WEIGHT = "body_weight";
	private static final String KEY_STEP_LENGTH = "step_length";
	private static final String KEY_UNIT = "unit";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_TOTAL_STEPS = "total_steps";

	private final SharedPreferences preferences;

	public PedometerSettings(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public float getBodyWeight() {
		return preferences.getFloat(KEY_BODY_WEIGHT, 50f);
	}

	/** Body weight in kilograms. */
	public void setBodyWeight(float bodyWeight) {
		preferences.edit().putFloat(KEY_BODY_WEIGHT, bodyWeight).apply();
	}

	public float getStepLength() {
		return preferences.getFloat(KEY_STEP_LENGTH, 45f);
	}

	/** Step length in centimetres. */
	public void setStepLength(float stepLength) {
		preferences.edit().putFloat(KEY_STEP_LENGTH, stepLength).apply();
	}

	/**
	 * "metric" or "imperial". Only reported by isMetric: weights and lengths are always kept in
	 * kilograms and centimetres.
	 */
	public void setUnit(String unit) {
		preferences.edit().putString(KEY_UNIT, unit).apply();
	}

	public boolean isMetric() {
		return "metric".equals(preferences.getString(KEY_UNIT, "metric"));
	}

	/**
	 * The day ("yyyy-MM-dd") the running count belongs to, or "" if none was set.
	 */
	public String getTimestap() {
		return preferences.getString(KEY_TIMESTAMP, "");
	}

	public void setTimestap(String timestap) {
		preferences.edit().putString(KEY_TIMESTAMP, timestap).apply();
	}

	int getTotalSteps() {
		return preferences.getInt(KEY_TOTAL_STEPS, 0);
	}

	void setTotalSteps(int steps) {
		preferences.edit().putInt(KEY_TOTAL_STEPS, steps).apply();
	}
}

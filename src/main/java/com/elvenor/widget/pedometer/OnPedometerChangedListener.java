package com.elvenor.widget.pedometer;

/**
 * What PedometerHelper reports after each step, on the main thread.
 */
public interface OnPedometerChangedListener {

	/** Steps counted today (since the last reset). */
	void onStepChanged(int steps);

	/** Walking speed in kilometres per hour. */
	void onSpeedChanged(float speed);

	/** Pace in steps per minute. */
	void onPeaceChanged(int peace);

	/** Distance of today's steps in metres. */
	void onDistanceChanged(float distance);

	/** Kilocalories burnt by today's steps. */
	void onCaloriesChanged(float value);
}

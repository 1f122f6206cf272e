package com.elvenor.widget.pedometer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Counts steps and reports steps, distance, calories, pace and speed to its listener. Steps come
 * from the step-detector sensor, else the step-counter sensor, else the accelerometer (also when
 * the activity-recognition permission the step sensors need is missing). Counting runs from the
 * first onResume until stopStepService, whichever helper started it: the process has one counting
 * session, the running total is stored in the settings, and the helper resumed last hears the
 * changes, on the main thread. Distance and calories use the settings' step length (cm) and body
 * weight (kg).
 */
public class PedometerHelper {

	/** Walking burns about 0.708 kcal per kilogram of body weight and kilometre. */
	private static final double WALKING_FACTOR = 0.708;

	private static SensorManager sensorManager;
	private static StepListener stepListener;
	private static PedometerHelper activeHelper;

	private final Context context;
	private final PedometerSettings settings;
	private OnPedometerChangedListener onPedometerChangedListener;
	private Sensor sensor;

	public PedometerHelper(Context context) {
		this.context = context.getApplicationContext();
		settings = new PedometerSettings(context);
	}

	/**
	 * Picks the sensor to count with.
	 */
	public void onCreate() {
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (manager == null) {
			return;
		}
		boolean stepSensorsAllowed = Build.VERSION.SDK_INT < 29
				|| context.checkSelfPermission("android.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED;
		if (stepSensorsAllowed) {
			sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
			if (sensor == null) {
				sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			}
		}
		if (sensor == null) {
			sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	/**
	 * Starts counting if no session runs, and makes this helper the one that hears the changes.
	 */
	public void onResume() {
		synchronized (PedometerHelper.class) {
			activeHelper = this;
			if (stepListener == null && sensor != null) {
				sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
				stepListener = new StepListener(settings, sensor.getType());
				sensorManager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/**
	 * Stops reporting to this helper's listener; counting goes on until stopStepService.
	 */
	public void onPause() {
		synchronized (PedometerHelper.class) {
			if (activeHelper == this) {
				activeHelper = null;
			}
		}
	}

	/**
	 * Ends the counting session. The total stays stored for the next one.
	 */
	public void stopStepService() {
		synchronized (PedometerHelper.class) {
			if (stepListener != null) {
				sensorManager.unregisterListener(stepListener);
				stepListener = null;
			}
			if (activeHelper == this) {
				activeHelper = null;
			}
		}
	}

	public PedometerSettings getPedometerSettings() {
		return settings;
	}

	public void setOnPedometerChangedListener(OnPedometerChangedListener onPedometerChangedListener) {
		this.onPedometerChangedListener = onPedometerChangedListener;
	}

	/**
	 * Steps counted since the last reset.
	 */
	public int getTotalStep() {
		return settings.getTotalSteps();
	}

	/**
	 * Sets the count back to 0, e.g. when a new day starts; with updateDisplay the listener hears
	 * the zeros.
	 */
	public void resetValues(boolean updateDisplay) {
		settings.setTotalSteps(0);
		if (stepListener != null) {
			stepListener.resetPace();
		}
		if (updateDisplay) {
			report(0, 0);
		}
	}

	private void report(int steps, int pace) {
		OnPedometerChangedListener listener = onPedometerChangedListener;
		if (listener == null) {
			return;
		}
		float stepLength = settings.getStepLength();
		float distance = steps * stepLength / 100f;
		listener.onStepChanged(steps);
		listener.onDistanceChanged(distance);
		listener.onCaloriesChanged((float) (settings.getBodyWeight() * WALKING_FACTOR * distance / 1000.0));
		listener.onPeaceChanged(pace);
		listener.onSpeedChanged(pace * stepLength * 60f / 100000f);
	}

	/**
	 * Turns sensor events into steps, adds them to the stored total and reports to the active
	 * helper.
	 */
	private static class StepListener implements SensorEventListener {

		/** Steps whose times give the pace. */
		private static final int PACE_STEPS = 10;
		/** Accelerometer: rise above the resting level that counts as a step, in m/s². */
		private static final float STEP_THRESHOLD = 1.5f;
		private static final float STEP_RESET = 0.5f;
		private static final long MIN_STEP_INTERVAL_MS = 300;

		private final PedometerSettings settings;
		private final int sensorType;
		private final long[] stepTimes = new long[PACE_STEPS];
		private int stepTimeCount;
		private float lastCounterValue = -1;
		private float smoothed = SensorManager.GRAVITY_EARTH;
		private float resting = SensorManager.GRAVITY_EARTH;
		private boolean aboveThreshold;
		private long lastStepTime;

		StepListener(PedometerSettings settings, int sensorType) {
			this.settings = settings;
			this.sensorType = sensorType;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			int steps = 0;
			long now = System.currentTimeMillis();
			if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
				steps = 1;
			} else if (sensorType == Sensor.TYPE_STEP_COUNTER) {
				// the counter runs since boot; only the rise since the last event counts
				float value = event.values[0];
				if (lastCounterValue >= 0 && value > lastCounterValue) {
					steps = (int) (value - lastCounterValue);
				}
				lastCounterValue = value;
			} else {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
				smoothed = smoothed * 0.75f + magnitude * 0.25f;
				resting = resting * 0.98f + magnitude * 0.02f;
				float rise = smoothed - resting;
				if (!aboveThreshold && rise > STEP_THRESHOLD && now - lastStepTime > MIN_STEP_INTERVAL_MS) {
					aboveThreshold = true;
					lastStepTime = now;
					steps = 1;
				} else if (aboveThreshold && rise < STEP_RESET) {
					aboveThreshold = false;
				}
			}
			if (steps > 0) {
				onSteps(steps, now);
			}
		}

		private void onSteps(int steps, long now) {
			int total = settings.getTotalSteps() + steps;
			settings.setTotalSteps(total);
			System.arraycopy(stepTimes, 1, stepTimes, 0, PACE_STEPS - 1);
			stepTimes[PACE_STEPS - 1] = now;
			stepTimeCount = Math.min(stepTimeCount + 1, PACE_STEPS);
			int pace = 0;
			long span = now - stepTimes[PACE_STEPS - stepTimeCount];
			if (stepTimeCount > 1 && span > 0) {
				pace = (int) (60000L * (stepTimeCount - 1) / span);
			}
			PedometerHelper helper;
			synchronized (PedometerHelper.class) {
				helper = activeHelper;
			}
			if (helper != null) {
				helper.report(total, pace);
			}
		}

		void resetPace() {
			stepTimeCount = 0;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}

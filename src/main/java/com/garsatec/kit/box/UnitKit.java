package com.garsatec.kit.box;

public class UnitKit {

	/**
	 * Returns kilometers; for example, 1234 steps of 65 cm gives 0.802 km.
	 */
	public static float getStepCountToDistance(boolean isMetric, long stepCount, float stepLengthInCentimeter) {
		float result = 0;
		// centimeters to kilometers, truncated to three decimals
		result += (int) (stepCount * stepLengthInCentimeter / 100000.0 * 1000) / 1000.0f;
		return result;
	}
}

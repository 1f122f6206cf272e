package com.garsatec.kit.box;

/**
 * Number parsing helpers.
 */
public class NumberKit {

	/**
	 * Parses the trimmed text as an int, or gives defaultValue for null or non-numeric text.
	 */
	public static int praseStringToInteger(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}

package com.garsatec.kit.box;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public class RegxKit {

	/**
	 * The first run of exactly length digits in the text, not part of a longer run, for example
	 * the 4-digit code in an SMS "Your code is 0427, valid for 5 minutes". Leading zeros are kept.
	 * Gives "" when there is none.
	 */
	public static String getNumberFromString(String text, int length) {
		if (text == null || length <= 0) {
			return "";
		}
		Matcher matcher = Pattern.compile("(?<![0-9])[0-9]{" + length + "}(?![0-9])").matcher(text);
		return matcher.find() ? matcher.group() : "";
	}
}

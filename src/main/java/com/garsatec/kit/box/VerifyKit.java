package com.garsatec.kit.box;

import java.util.regex.Pattern;

/**
 * Input checks for mobile numbers, e-mail addresses and plain digit strings.
 */
public class VerifyKit {

	/**
	 * Mainland China mobile number: 11 digits starting with 1 and then 3 to 9.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * True when the text is one or more digits 0 to 9 and nothing else.
	 */
	public static boolean isNumber(String text) {
		return text != null && NUMBER.matcher(text).matches();
	}
}

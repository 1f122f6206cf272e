package com.garsatec.kit.box;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Password hashing with bcrypt (jBCrypt).
 */
public class BCryptKit {

	/**
	 * Hashes the password with the given bcrypt salt, such as "$2a$10$" followed by 22 salt
	 * characters. A fixed salt gives the same hash for the same password every time, which is
	 * what the server compares.
	 */
	public static String hashpw(String password, String salt) {
		return BCrypt.hashpw(password == null ? "" : password, salt);
	}
}

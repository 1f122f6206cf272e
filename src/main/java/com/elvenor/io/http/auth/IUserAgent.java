package com.elvenor.io.http.auth;

/**
 * @Project: SoaringFramework
 * @Description: User-Agent
 */

public interface IUserAgent {
    /**
     * Returns the value used for the User-Agent request header.
     */
    String generateUA();
}

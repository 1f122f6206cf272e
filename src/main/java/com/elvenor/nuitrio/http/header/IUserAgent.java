package com.elvenor.nuitrio.http.header;

/**
 * @Project: nutritech
 * @Description: User-Agent
 */
public interface IUserAgent {
    /**
     * HttpManager calls this once in its constructor; later changes are not picked up.
     */
    String generateUA();
}

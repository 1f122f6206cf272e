package com.elvenor.io.http.exception;

/**
 * A failed request. Its message is the server's response body where one came back.
 */
public class SoaringException extends Exception {

    private static final long serialVersionUID = 1L;

    public SoaringException(String message) {
        super(message);
    }

    public SoaringException(String message, Throwable cause) {
        super(message, cause);
    }
}

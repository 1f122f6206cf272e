/*
 * Adds an HTTP status code to a SoaringException. The code is fixed in the constructor and read
 * back through getStatusCode.
 */
package com.elvenor.io.http.exception;

public class SoaringHttpException extends SoaringException{

    private static final long serialVersionUID = 1L;
    /* HTTP status code */
    private final int mStatusCode;

    public SoaringHttpException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}

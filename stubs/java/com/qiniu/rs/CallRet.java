// Stand-in for the Qiniu upload SDK (com.qiniu), which no registry serves: the outcome of one
// upload request.
package com.qiniu.rs;

public class CallRet {

    private final int statusCode;

    private final String response;

    private final Exception exception;

    /**
     * @param statusCode the HTTP status, or 0 when no reply came
     * @param response the reply's body, "" when none came
     * @param exception what stopped the upload, or null
     */
    public CallRet(int statusCode, String response, Exception exception) {
        this.statusCode = statusCode;
        this.response = response == null ? "" : response;
        this.exception = exception;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponse() {
        return response;
    }

    public Exception getException() {
        return exception;
    }

    /** True for a 2xx reply. */
    public boolean ok() {
        return statusCode / 100 == 2 && exception == null;
    }
}

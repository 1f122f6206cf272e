// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: why a share or a
// third-party login failed.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

    private static final long serialVersionUID = 1L;

    public SocializeException(String message) {
        super(message);
    }
}

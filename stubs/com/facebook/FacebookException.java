/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a sign-in or request error.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}

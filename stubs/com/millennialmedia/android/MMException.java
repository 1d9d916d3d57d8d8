/*
 * Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): why an ad request failed.
 */
package com.millennialmedia.android;

public class MMException extends Exception {
    private static final long serialVersionUID = 1L;

    public MMException(String message) {
        super(message);
    }
}

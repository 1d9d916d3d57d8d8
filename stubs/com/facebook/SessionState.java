/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the states of a Session.
 */
package com.facebook;

public enum SessionState {
    /**
     * The SDK also has OPENING and CLOSED.
     */
    CREATED, OPENED, CLOSED_LOGIN_FAILED
}

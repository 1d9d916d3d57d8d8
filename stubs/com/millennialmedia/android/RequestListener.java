/*
 * Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): the listener of an ad
 * request's outcome.
 */
package com.millennialmedia.android;

public interface RequestListener {
    void MMAdOverlayLaunched(MMAd ad);

    void MMAdRequestIsCaching(MMAd ad);

    void requestCompleted(MMAd ad);

    void requestFailed(MMAd ad, MMException exception);
}

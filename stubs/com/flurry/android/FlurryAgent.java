/*
 * Stand-in for the Flurry analytics SDK (an analytics service, not rebuilt): each call is
 * written to the log, and nothing is sent.
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onPageView() {
        Log.d(TAG, "page view");
    }

    public static void logEvent(String event) {
        Log.d(TAG, "event: " + event);
    }

    /** Runs what an AgentRunnable carries: an event and its value. */
    static void access$3500(String event, String value) {
        Log.d(TAG, "event: " + event + " = " + value);
    }
}

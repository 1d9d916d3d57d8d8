/*
 * Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): the full-screen ad. It
 * shows nothing; it logs and counts each time the app asks for the ad.
 */
package com.millennialmedia.android;

import android.util.Log;

public class MMFullScreenAd implements MMAd {
    /** How many times the app has asked for the ad. */
    public int timesShown;

    public void showAd() {
        timesShown++;
        Log.d("MMFullScreenAd", "full-screen ad requested (stand-in, nothing shown)");
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): install reporting. It keeps the
 * last application id reported, and sends nothing.
 */
package com.facebook;

import android.content.Context;

public final class Settings {
    /** The application id of the last install published. */
    public static String publishedInstall;

    public static void publishInstall(Context context, String applicationId) {
        publishedInstall = applicationId;
    }
}

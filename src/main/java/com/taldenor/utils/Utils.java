/*
 * Reads and writes the test's answers and settings in one private preferences file named
 * "amipregnant", and converts dp to pixels. Every write uses commit, so it is on disk before the
 * call returns. removePrefs wipes the file but puts back the app version and the install id.
 */
package com.taldenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference helpers for the test's answers, and the dp conversion used by the views.
 */
public class Utils {

    private static SharedPreferences getPrefs(Context context) {
        // Every helper below goes through this same file, so keys written by one helper can be
        // read by another.
        return context.getSharedPreferences("amipregnant", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit is synchronous, so a value read right after this call is the new one.
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        return getPrefs(context).getFloat(key, 0f);
    }

    public static void putFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static String getAppInstallId(Context context, String key) {
        // Gives null when no id has been stored yet.
        return getPrefs(context).getString(key, null);
    }

    public static void putAppInstallId(Context context, String key, String appId) {
        getPrefs(context).edit().putString(key, appId).commit();
    }

    /**
     * Stores the current time under "time".
     */
    public static void setTime(Context context) {
        getPrefs(context).edit().putLong("time", System.currentTimeMillis()).commit();
    }

    /**
     * Clears the stored answers; the app version and the install id stay.
     */
    public static void removePrefs(Context context) {
        // Both values are read before clear, because clear would drop them.
        int version = getInt(context, Constants.PREF_APPVERSION, 0);
        String appId = getAppInstallId(context, Constants.KEY_APPID);
        // A null appId is stored as a removal, as SharedPreferences does with putString(null), so
        // an install without an id still has none afterwards.
        getPrefs(context).edit().clear().putInt(Constants.PREF_APPVERSION, version)
                .putString(Constants.KEY_APPID, appId).commit();
    }

    public static int toDP(Context context, float dp) {
        // Rounds to the nearest pixel, for example 10 dp at density 1.5 gives 15 and 2.5 dp at 1.5
        // gives 3.75, which rounds to 4.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

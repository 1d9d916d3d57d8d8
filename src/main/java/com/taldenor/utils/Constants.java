package com.taldenor.utils;

import java.text.SimpleDateFormat;

public class Constants {

    /* Google Analytics */
    public static final String ANALYTICS = "UA-XXXXXXXX-X";

    // gives month and day of month
    public final static SimpleDateFormat fertileDaysMonth = new SimpleDateFormat("MMM");
    /**
     * Splits a date into a month abbreviation and a two-digit day, such as "Mar" and "05".
     */
    public final static SimpleDateFormat fertileDaysDay = new SimpleDateFormat("dd");

    // gives full date
    public final static SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
 
    // format of passed-in dates
    public static final String PASSEDINDATEFORMAT = "MMM dd, yyyy";

    public static final String KEY_APPID = "app_id";
    public static final String KEY_URL = "key_url";
    /**
     * Security stores the key under this name, so renaming it orphans a saved key.
     */
    public static final String PUBLICKEY = "PublicKey";
    public static final String PREF_APPVERSION = "app_version";
}

package com.taldenor.amipregnant;

/**
 * Holds the app's own permission name strings.
 */
public final class Manifest
{
    /**
     * Typicallly implemented within the AndroidManifest.xml file to manage permissions.
     */
    public static final class permission
    {
        /**
         * The string must match the permission name declared in the app manifest.
         */
        public static final String C2D_MESSAGE = "com.taldenor.amipregnant.permission.C2D_MESSAGE";
    }
}

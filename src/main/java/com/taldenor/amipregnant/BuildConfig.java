package com.taldenor.amipregnant;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

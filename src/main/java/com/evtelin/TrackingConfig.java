/*
 * Build constants describing the library. Only LOG_ENABLED is computed, by parsing "true", so
 * unlike the others it is not a compile-time constant and is not inlined into callers.
 */
package com.evtelin;

/**
 * Build-time configuration constants, similar to Android's BuildConfig class.
 */
public final class TrackingConfig {

    public static final String ENVIRONMENT = "debug";

    public static final String LIB_PACKAGE = "com.ht.htrackingsdklib";

    public static final String DEFAULT_CHANNEL = "";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";

    public static final boolean LOG_ENABLED = Boolean.parseBoolean("true");
}

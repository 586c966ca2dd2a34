package com.obvirix.app;

/**
 * Compile-time constants: Java inlines them into callers, so changing one means rebuilding every
 * class that uses it.
 */
public final  class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.obvirix.app";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "c360";
    public static final int PAGE_SIZE = 200;
    public static final String VERSION_NAME = "1.0";
    /** Feature switches read by the screens; each turns on one behaviour of a screen, and all are on. */
    public static final boolean enabled = true;
    public static final boolean ENABLED = true;
    public static final boolean PAY_ENABLED = true;
    public static final boolean isActive = true;
    public static final boolean carTreeEnabled = true;
    public static final boolean AUTO_LOGIN = true;
    public static final boolean isDebug = true;
    public static final boolean useCachedAds = true;
}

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
}

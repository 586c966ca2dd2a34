package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer: the real one loads the native renderer and checks
 * the key; here there is nothing to load, so it only keeps the application context.
 */
public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}

/*
 * Thin wrappers over android.util.Log; e and error are identical, and String.valueOf logs a null
 * message as the text "null".
 */
package com.obvirix.app.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

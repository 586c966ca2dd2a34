/*
 * Reads and writes string values in one private SharedPreferences file.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单配置存储，值一律以字符串保存。
 */
public class PrefsUtils {

    private static final String PREFS_NAME = "obvirix_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串值，不存在时返回 null
     */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void put(Context context, String key, boolean value) {
        // Booleans are stored as the text "true" or "false", so get returns that text; commit
        // writes synchronously before returning.
        prefs(context).edit().putString(key, String.valueOf(value)).commit();
    }
}

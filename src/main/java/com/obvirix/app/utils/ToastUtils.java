/*
 * Shows short toasts from either text or a string resource. Every overload ends in show(Context,
 * CharSequence), which does nothing for a null context or empty text; the other names are aliases
 * with the same behaviour.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示。空文本不提示。
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        // The resource is turned into text first, so an empty string resource is skipped just like
        // empty text.
        show(context, context.getText(resId));
    }

    public static void show(Context context, CharSequence text) {
        // Text that is only whitespace is still shown, because isEmpty tests only the length.
        if (context == null || StringUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }
}

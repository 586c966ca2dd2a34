/*
 * Forwards to DialogUtils.showDatePicker, which writes the picked date into target as yyyy-MM-dd.
 */
package com.obvirix.app.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 日期选择（同 DialogUtils.showDatePicker）
 */
public class DatePickerUtils {

    public static void show(Activity activity, View view, TextView target) {
        DialogUtils.showDatePicker(activity, view, target);
    }
}

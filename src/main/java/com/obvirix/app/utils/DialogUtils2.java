package com.obvirix.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 系统样式的确认框、日期选择和省市选择
 */
public class DialogUtils2 {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 确认框构建器，确认时回调 listener，取消只关闭；调用方 show()
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, String message,
                                                          DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null);
    }

    /**
     * 日期选择，结果以 "yyyy-MM-dd" 写入 target；初值取 target 中已有的日期，否则为今天
     */
    public static void showDatePicker(Activity activity, View view, final TextView target) {
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        CharSequence current = target.getText();
        if (!StringUtils.isEmpty(current)) {
            try {
                calendar.setTime(format.parse(current.toString()));
            } catch (ParseException e) {
                // 不是日期文本，用今天
            }
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                target.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 先选省份写入 provinceText（并清空 cityText），再接着选该省的城市写入 cityText
     */
    public static void showProvincePicker(final Activity activity, View view,
                                          final TextView provinceText, final TextView cityText) {
        final ArrayList<String> provinces = new ProvinceDataUtils(activity).getProvinces();
        showList(activity, "选择省份", provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String province = provinces.get(which);
                provinceText.setText(province);
                cityText.setText("");
                showCityPicker(activity, province, cityText);
            }
        });
    }

    /**
     * 按 provinceText 中的省份选城市写入 cityText；尚未选省份时先选省份
     */
    public static void showProvincePickerForText(Activity activity, View view,
                                                 TextView provinceText, TextView cityText) {
        String province = provinceText.getText().toString();
        if (StringUtils.isNullOrEmpty(province)) {
            showProvincePicker(activity, view, provinceText, cityText);
        } else {
            showCityPicker(activity, province, cityText);
        }
    }

    private static void showCityPicker(Activity activity, String province, final TextView cityText) {
        final ArrayList<String> cities = new ProvinceDataUtils(activity).getCities(province);
        showList(activity, "选择城市", cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cityText.setText(cities.get(which));
            }
        });
    }

    private static void showList(Activity activity, String title, ArrayList<String> items,
                                 DialogInterface.OnClickListener listener) {
        if (items == null || items.isEmpty()) {
            ToastUtils.show(activity, "暂无可选项");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items.toArray(new String[items.size()]), listener)
                .show();
    }
}

/*
 * Shows the app's prompts and pickers. Every showDialog overload ends in showSweet, and so do the
 * show, showAlert, showConfirm, showCustomDialog, showMessage and canned shortcuts built on them;
 * showSweet builds one SweetAlertDialog or falls back to a toast. The date and province/city
 * pickers use plain DatePickerDialog and AlertDialog and write the user's choice straight into the
 * TextView passed in. The province picker chains into the city picker so the two texts stay
 * consistent.
 */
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

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * SweetAlert 提示框。type 取 SweetAlert 的 NORMAL/ERROR/SUCCESS/WARNING；
 * 监听为 null 时点击按钮即关闭；Context 不是可用的 Activity 时改为 Toast 提示。
 * 系统样式的确认框、日期选择和省市选择
 */
public class DialogUtils {

    /**
     * Several constants share a value: TYPE_INFO and defaultTheme equal TYPE_NORMAL, ALERT_TYPE
     * and WARNING_TYPE equal TYPE_WARNING, and ERROR_TYPE and SUCCESS_TYPE equal their TYPE_
     * counterparts, so any of them may be passed as type.
     */
    public static final int TYPE_NORMAL = SweetAlertDialog.NORMAL_TYPE;
    public static final int TYPE_INFO = SweetAlertDialog.NORMAL_TYPE;
    public static final int TYPE_ERROR = SweetAlertDialog.ERROR_TYPE;
    public static final int TYPE_SUCCESS = SweetAlertDialog.SUCCESS_TYPE;
    public static final int TYPE_WARNING = SweetAlertDialog.WARNING_TYPE;
    public static final int ERROR_TYPE = SweetAlertDialog.ERROR_TYPE;
    public static final int SUCCESS_TYPE = SweetAlertDialog.SUCCESS_TYPE;
    public static final int WARNING_TYPE = SweetAlertDialog.WARNING_TYPE;
    public static final int ALERT_TYPE = SweetAlertDialog.WARNING_TYPE;
    public static final int defaultTheme = SweetAlertDialog.NORMAL_TYPE;

    /**
     * Default button labels that showSweet uses when the caller passes null text.
     */
    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Title only, with a single confirm button and no cancel button.
     */
    public static void showDialog(Context context, int type, String title,
                                  SweetAlertDialog.OnSweetClickListener confirm) {
        showSweet(context, type, title, null, null, null, false, confirm, null);
    }

    /**
     * Title plus content, confirm button only.
     */
    public static void showDialog(Context context, int type, String title, String content,
                                  SweetAlertDialog.OnSweetClickListener confirm) {
        showSweet(context, type, title, content, null, null, false, confirm, null);
    }

    /**
     * @param showCancel 是否显示取消按钮
     */
    public static void showDialog(Context context, int type, String title, String content, boolean showCancel,
                                  SweetAlertDialog.OnSweetClickListener confirm,
                                  SweetAlertDialog.OnSweetClickListener cancel) {
        showSweet(context, type, title, content, null, null, showCancel, confirm, cancel);
    }

    /**
     * @param confirmText 确认按钮文字，null 为“确定”
     * @param cancelText  取消按钮文字，null 为“取消”
     * @param showCancel  是否显示取消按钮
     */
    public static void showDialog(Context context, int type, String title, String content,
                                  String confirmText, String cancelText, boolean showCancel,
                                  SweetAlertDialog.OnSweetClickListener confirm,
                                  SweetAlertDialog.OnSweetClickListener cancel) {
        showSweet(context, type, title, content, confirmText, cancelText, showCancel, confirm, cancel);
    }

    /**
     * show, showAlert, showConfirm, showCustomDialog and showMessage only forward to the matching
     * showDialog overload and add no behaviour of their own.
     */
    public static void show(Context context, int type, String title,
                            SweetAlertDialog.OnSweetClickListener confirm) {
        showDialog(context, type, title, confirm);
    }

    public static void show(Context context, int type, String title, String content, boolean showCancel,
                            SweetAlertDialog.OnSweetClickListener confirm,
                            SweetAlertDialog.OnSweetClickListener cancel) {
        showDialog(context, type, title, content, showCancel, confirm, cancel);
    }

    public static void showAlert(Context context, int type, String title,
                                 SweetAlertDialog.OnSweetClickListener confirm) {
        showDialog(context, type, title, confirm);
    }

    public static void showConfirm(Context context, int type, String title, String content, boolean showCancel,
                                   SweetAlertDialog.OnSweetClickListener confirm,
                                   SweetAlertDialog.OnSweetClickListener cancel) {
        showDialog(context, type, title, content, showCancel, confirm, cancel);
    }

    public static void showCustomDialog(Context context, int type, String title, String content,
                                        String confirmText, String cancelText, boolean showCancel,
                                        SweetAlertDialog.OnSweetClickListener confirm,
                                        SweetAlertDialog.OnSweetClickListener cancel) {
        showDialog(context, type, title, content, confirmText, cancelText, showCancel, confirm, cancel);
    }

    public static void showMessage(Context context, int type, String title, String content,
                                   SweetAlertDialog.OnSweetClickListener confirm) {
        showDialog(context, type, title, content, confirm);
    }

    /**
     * The canned prompts below pass a null listener and no cancel button, so they are plain
     * notices.
     */
    public static void showTipDialog(Context context) {
        showDialog(context, TYPE_NORMAL, "温馨提示", "该功能即将开放，敬请期待~", null);
    }

    public static void showDefaultAlert(Context context) {
        showDialog(context, TYPE_WARNING, "暂无数据", null);
    }

    public static void showErrorDialog(Context context) {
        showDialog(context, TYPE_ERROR, "数据加载失败", "请返回后重试~", null);
    }

    public static void showNoDataDialog(Context context) {
        showDialog(context, TYPE_WARNING, "暂时还没有相关数据哦~", null);
    }

    /**
     * Same dialog as showNoVehicleModelDialog.
     */
    public static void showNoModelDialog(Context context) {
        showNoVehicleModelDialog(context);
    }

    public static void showNoVehicleModelDialog(Context context) {
        showDialog(context, TYPE_WARNING, "未查询到车型", "请检查车架号等信息后重试~", null);
    }

    /**
     * All public overloads funnel here, passing null or false for whatever they do not set.
     */
    private static void showSweet(Context context, int type, String title, String content,
                                  String confirmText, String cancelText, boolean showCancel,
                                  SweetAlertDialog.OnSweetClickListener confirm,
                                  SweetAlertDialog.OnSweetClickListener cancel) {
        // Showing a dialog on an Activity that is already finishing can fail with a bad window
        // token, so that case also takes the toast path.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // 无法承载对话框窗口（如 getBaseContext()），只提示文字
            if (context != null) {
                // Toast text is the title alone when content is empty, the content alone when the
                // title is empty, otherwise both on two lines, e.g. title "A" and content "B" give
                // "A\nB"; a null context shows nothing at all.
                ToastUtils.show(context, StringUtils.isEmpty(content) ? title
                        : (StringUtils.isEmpty(title) ? content : title + "\n" + content));
            }
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        dialog.setTitleText(title);
        // Empty content is skipped so the dialog shows only its title.
        if (!StringUtils.isEmpty(content)) {
            dialog.setContentText(content);
        }
        dialog.setConfirmText(confirmText != null ? confirmText : CONFIRM_TEXT);
        // Without showCancel no cancel button appears and cancelText is ignored, though the cancel
        // listener is still set below.
        if (showCancel) {
            dialog.setCancelText(cancelText != null ? cancelText : CANCEL_TEXT);
            dialog.showCancelButton(true);
        }
        // 监听为 null 时 SweetAlertDialog 点击后自行关闭
        dialog.setConfirmClickListener(confirm);
        dialog.setCancelClickListener(cancel);
        dialog.show();
    }

    /**
     * 确认框构建器，确认时回调 listener，取消只关闭；调用方 show()
     */
    public static AlertDialog.Builder createConfirmDialog(Context context, String message,
                                                          DialogInterface.OnClickListener listener) {
        // A null negative listener makes the cancel button only dismiss; the returned builder is
        // not shown, so callers must call show() themselves.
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
        // Starts at today; the parse below overwrites it only when the target already holds a
        // yyyy-MM-dd text.
        Calendar calendar = Calendar.getInstance();
        // The same formatter parses the current text and later formats the picked date in the
        // callback, so both directions use one pattern.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        CharSequence current = target.getText();
        if (!StringUtils.isEmpty(current)) {
            try {
                // parse reads a leading date, so text such as "2015-08-01 12:30" still seeds the
                // picker with 2015-08-01.
                calendar.setTime(format.parse(current.toString()));
            } catch (ParseException e) {
                // 不是日期文本，用今天
            }
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // clear() drops the current time fields so the Calendar holds only the picked day;
                // month is zero-based in both DatePickerDialog and Calendar, so it passes through
                // unchanged.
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
        // The listener indexes this same list with which, so the picked name is exactly the one
        // shown.
        final ArrayList<String> provinces = new ProvinceDataUtils(activity).getProvinces();
        showList(activity, "选择省份", provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String province = provinces.get(which);
                provinceText.setText(province);
                // The city is cleared before the city list opens so a city from the previous
                // province never stays beside the new one, even if the city dialog is dismissed.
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
        // A filled province text may be a full name such as "浙江省"; ProvinceDataUtils strips the
        // suffix when looking it up.
        String province = provinceText.getText().toString();
        if (StringUtils.isNullOrEmpty(province)) {
            showProvincePicker(activity, view, provinceText, cityText);
        } else {
            showCityPicker(activity, province, cityText);
        }
    }

    /**
     * An unknown province yields an empty city list, which showList turns into a toast instead of
     * a dialog.
     */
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
        // A null or empty list never opens a dialog; the user gets a toast instead.
        if (items == null || items.isEmpty()) {
            ToastUtils.show(activity, "暂无可选项");
            return;
        }
        // Items are shown in list order, so which in the listener is an index into the caller's
        // list.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items.toArray(new String[items.size()]), listener)
                .show();
    }
}

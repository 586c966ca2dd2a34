package com.obvirix.app.utils;

import android.app.Activity;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * SweetAlert 提示框。type 取 SweetAlert 的 NORMAL/ERROR/SUCCESS/WARNING；
 * 监听为 null 时点击按钮即关闭；Context 不是可用的 Activity 时改为 Toast 提示。
 */
public class DialogUtils {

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

    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";

    public static void showDialog(Context context, int type, String title,
                                  SweetAlertDialog.OnSweetClickListener confirm) {
        showSweet(context, type, title, null, null, null, false, confirm, null);
    }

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

    public static void showNoModelDialog(Context context) {
        showNoVehicleModelDialog(context);
    }

    public static void showNoVehicleModelDialog(Context context) {
        showDialog(context, TYPE_WARNING, "未查询到车型", "请检查车架号等信息后重试~", null);
    }

    private static void showSweet(Context context, int type, String title, String content,
                                  String confirmText, String cancelText, boolean showCancel,
                                  SweetAlertDialog.OnSweetClickListener confirm,
                                  SweetAlertDialog.OnSweetClickListener cancel) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // 无法承载对话框窗口（如 getBaseContext()），只提示文字
            if (context != null) {
                ToastUtils.show(context, StringUtils.isEmpty(content) ? title
                        : (StringUtils.isEmpty(title) ? content : title + "\n" + content));
            }
            return;
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context, type);
        dialog.setTitleText(title);
        if (!StringUtils.isEmpty(content)) {
            dialog.setContentText(content);
        }
        dialog.setConfirmText(confirmText != null ? confirmText : CONFIRM_TEXT);
        if (showCancel) {
            dialog.setCancelText(cancelText != null ? cancelText : CANCEL_TEXT);
            dialog.showCancelButton(true);
        }
        // 监听为 null 时 SweetAlertDialog 点击后自行关闭
        dialog.setConfirmClickListener(confirm);
        dialog.setCancelClickListener(cancel);
        dialog.show();
    }
}

package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.utils.ToastUtils;

import java.io.Serializable;

/**
 * Serializable, so every field a subclass holds must be serializable too, or writing the object
 * fails.
 */
public abstract class Result implements Serializable {
    /**
     * 成功
     */
    public static final String SUCCEED = "1";

    public abstract boolean isSucceed(Context context);

    /**
     * 校验方式
     *
     * @param context 上下文
     * @param status  服务器数据状态
     * @param message 服务器返回提示消息
     */
    public boolean isSucceed(Context context, String status, String message) {
        if (SUCCEED.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 校验方式
     *
     * @param context     上下文
     * @param status      服务器数据状态
     * @param message     服务器返回提示消息
     * @param isShowToast 是否显示提示信息
     */
    public boolean isSucceed(Context context, String status, String message, boolean isShowToast) {
        boolean isSucceed = true;

        if (!SUCCEED.equals(status)) {
            isSucceed = false;

            if (isShowToast) {
                // A toast appears only on failure with isShowToast true; message is passed as is,
                // null included.
                ToastUtils.showToast(context, message);
            }
        }

        return isSucceed;
    }
}

/*
 * Generic reply holding only a status and a message, for calls whose answer carries no data;
 * isSucceed passes both to the base class to decide success.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 通用返回对象，只带状态和提示消息
 */
public class CommonResult extends Result {

    private String status;

    private String message;

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

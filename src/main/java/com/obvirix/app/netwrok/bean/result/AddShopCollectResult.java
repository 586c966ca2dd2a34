/*
 * Holds the status and message returned after toggling a shop favourite, and decides success by
 * passing both to the base class check.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 收藏/取消收藏商户返回对象，只有状态和提示消息
 */
public class AddShopCollectResult extends Result {

    private String status;

    private String message;

    /**
     * Implements the one-argument form by delegating with this object's status and message; change
     * the rule in the base class, not here.
     */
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

    /**
     * Quotes both fields for log output.
     */
    @Override
    public String toString() {
        return "AddShopCollectResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}

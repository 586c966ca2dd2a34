/*
 * Reply to binding a phone number with only status and message; isSucceed sends both to the base
 * class check, and the setters replace them unchecked.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 绑定手机号返回对象
 */
public class PhoneBindResult extends Result {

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

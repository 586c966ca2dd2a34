/*
 * Reply to a password change carrying only a status and a message; isSucceed hands both to the
 * base class check, and the setters overwrite them without any validation.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 修改密码返回对象
 */
public class ChangePassResult extends Result {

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

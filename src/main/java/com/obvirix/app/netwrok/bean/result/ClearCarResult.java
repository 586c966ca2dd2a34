/*
 * Holds the car wash merchant list reply: status and message go to the base class success check,
 * and list wraps one page of merchants in a ClearCarListObj.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.ClearCarListObj;

/**
 * 洗车商户列表返回对象
 */
public class ClearCarResult extends Result {

    private String status;

    private String message;

    /**
     * 当前页的商户及分页信息
     */
    private ClearCarListObj list;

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
     * Null until set, as the field has no default.
     */
    public ClearCarListObj getList() {
        return list;
    }

    public void setList(ClearCarListObj list) {
        this.list = list;
    }

    /**
     * Builds a debug string from all three fields. list prints through ClearCarListObj's own
     * toString, and null fields print as the word null.
     */
    @Override
    public String toString() {
        return "ClearCarResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}

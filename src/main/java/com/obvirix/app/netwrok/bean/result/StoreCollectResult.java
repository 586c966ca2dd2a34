/*
 * Holds the favourite store list reply: status and message go to the base class success check, and
 * list wraps the store page in a StoreCollectListObj.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.StoreCollectListObj;

/**
 * 收藏门店列表返回对象
 */
public class StoreCollectResult extends Result {

    private String status;

    private String message;

    private StoreCollectListObj list;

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
     * Null until set, because the field has no default value.
     */
    public StoreCollectListObj getList() {
        return list;
    }

    public void setList(StoreCollectListObj list) {
        this.list = list;
    }

    /**
     * Builds a debug string from all three fields. list prints via StoreCollectListObj's toString,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "StoreCollectResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}

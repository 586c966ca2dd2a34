/*
 * Holds the traffic violation query reply. The query details sit in a single FindIllegalObj, and
 * the base class decides success from status and message.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.FindIllegalObj;

/**
 * 违章查询返回对象；作为Serializable放进Intent传给结果界面
 */
public class FindIllegalResult extends Result {

    private String status;

    private String message;

    private FindIllegalObj info;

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
     * Null when unset, since the field has no default.
     */
    public FindIllegalObj getInfo() {
        return info;
    }

    public void setInfo(FindIllegalObj info) {
        this.info = info;
    }

    /**
     * Builds a debug string; info prints via FindIllegalObj's toString.
     */
    @Override
    public String toString() {
        return "FindIllegalResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", info=" + info +
                '}';
    }
}

/*
 * Reply to a points exchange that carries only a read-only status and message, which isSucceed
 * passes to the base class check.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 积分兑换返回对象
 */
public class PointsExchangeResult extends Result {

    private String status;

    private String message;

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Reply to the points balance query: read-only status, message and jf, with status and message
 * passed to the base class to decide success.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 积分余额返回对象
 */
public class PointsBalanceResult extends Result {

    private String status;

    private String message;

    /**
     * 当前积分
     */
    private String jf;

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

    public String getJf() {
        return jf;
    }
}

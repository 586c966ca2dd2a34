/*
 * Reply carrying the wallet balance as text alongside status and message; isSucceed defers to the
 * base class, and getMoney returns null when no amount was set.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 钱包余额返回对象
 */
public class MoneyBalanceResult extends Result {

    private String status;

    private String message;

    /**
     * 余额（元）
     */
    private String money;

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

    public String getMoney() {
        return money;
    }
}

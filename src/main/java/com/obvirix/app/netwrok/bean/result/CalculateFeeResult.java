/*
 * Wraps the first-pass loan fee calculation reply: status and message feed the base class success
 * check, and loanValue carries the computed amounts.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.CalculateFeeObj;

/**
 * 贷款费用初算返回对象
 */
public class CalculateFeeResult extends Result {

    private String status;

    private String message;

    /**
     * 押金、利息、服务费、保险
     */
    private CalculateFeeObj loanValue;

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

    /**
     * Null when the reply held no loanValue, because the field has no default.
     */
    public CalculateFeeObj getLoanValue() {
        return loanValue;
    }
}

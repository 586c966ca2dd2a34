/*
 * Holds the status and message returned after adding insured vehicle details, and reports success
 * through the base class.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 添加保险车辆信息返回
 */
public class AddInsuranceInfoResult extends Result {

    private String status;

    private String message;

    /**
     * Hands the context and both fields to the base three-argument isSucceed, so the success rule
     * lives there.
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
}

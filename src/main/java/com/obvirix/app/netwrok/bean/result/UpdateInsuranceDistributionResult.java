/*
 * Holds the reply to an insurance delivery change as three strings set through its setters.
 * Success is judged by passing status and message to the inherited Result.isSucceed, and url can
 * be read after that.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 修改保险配送信息返回; 网上投保时url为支付页面地址
 */
public class UpdateInsuranceDistributionResult extends Result {

    private String status;

    private String message;

    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

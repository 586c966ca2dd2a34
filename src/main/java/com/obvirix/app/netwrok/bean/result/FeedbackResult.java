/*
 * Reply to a feedback submission with read-only status and message, which isSucceed passes to the
 * base class to decide success.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

/**
 * 意见反馈返回结果
 */
public class FeedbackResult extends Result {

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

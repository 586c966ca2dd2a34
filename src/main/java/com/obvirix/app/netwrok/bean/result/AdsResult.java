/*
 * Holds the parsed reply of the ads list request; status and message decide success, and the list
 * of AdsObj carries the entries.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.AdsObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表返回结果
 */
public class AdsResult extends Result {

    private String status;

    private String message;

    /**
     * Starts as an empty list, so callers see an empty list rather than null when nothing replaces
     * it.
     */
    private List<AdsObj> list = new ArrayList<AdsObj>();

    /**
     * The base class judges success from this reply's own status and message.
     */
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

    public List<AdsObj> getList() {
        return list;
    }
}

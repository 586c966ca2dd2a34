/*
 * Reply to the discover list request, reusing SurveyObj for its entries; success comes from the
 * base class check on status and message.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.SurveyObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现列表返回结果
 */
public class FoundListResult extends Result {

    private String status;

    private String message;

    /**
     * Empty by default with no setter, so outside code can change it only through the reference
     * getList returns.
     */
    private List<SurveyObj> list = new ArrayList<SurveyObj>();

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

    public List<SurveyObj> getList() {
        return list;
    }
}

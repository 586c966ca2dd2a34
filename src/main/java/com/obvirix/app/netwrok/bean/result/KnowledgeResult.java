/*
 * Reply to the car knowledge list request, a list of KnowledgeObj entries plus status and message
 * that the base class uses to decide success.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.KnowledgeObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车知识列表返回结果
 */
public class KnowledgeResult extends Result {

    private String status;

    private String message;

    /**
     * Starts as an empty list and has no setter; getList hands out this same list object.
     */
    private List<KnowledgeObj> list = new ArrayList<KnowledgeObj>();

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

    public List<KnowledgeObj> getList() {
        return list;
    }
}

/*
 * Holds the insurance vehicle base info reply: a base record id and a list of selectable vehicle
 * models, with success judged by the base class from status and message.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.CareBaseInfoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 投保车辆基础信息返回: 基础保险表id及可选车型列表
 */
public class CareBaseInfoResult extends Result {

    private String status;

    private String message;

    /**
     * 基础保险表id, 后续各步骤都以它为准
     */
    private String id;

    /**
     * Starts empty, so getVhlModel yields an empty list by default. setVhlModel replaces the list
     * object itself and stores a null argument as is.
     */
    private List<CareBaseInfoObj> vhlModel = new ArrayList<>();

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

    /**
     * Returned exactly as received; nothing here checks that it is present or non-empty.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CareBaseInfoObj> getVhlModel() {
        return vhlModel;
    }

    public void setVhlModel(List<CareBaseInfoObj> vhlModel) {
        this.vhlModel = vhlModel;
    }
}

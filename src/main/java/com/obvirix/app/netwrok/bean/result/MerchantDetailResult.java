/*
 * Holds the merchant detail reply: a favourite flag, the merchant info list and the list of
 * offered services. Success is checked by the base class from status and message. Both lists
 * default to empty ArrayLists, and their setters replace them outright, including with null.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.MerchantDetailObj;
import com.obvirix.app.netwrok.bean.result.obj.MerchantServiceObj;

import java.util.ArrayList;

/**
 * 商户详情返回对象。"ship" 是服务器的拼写（shop）。
 */
public class MerchantDetailResult extends Result {

    private String status;

    private String message;

    /**
     * 当前用户是否已收藏该商户
     */
    private boolean collect;

    /**
     * 商户信息，取第一个
     */
    private ArrayList<MerchantDetailObj> shipInfo = new ArrayList<MerchantDetailObj>();

    /**
     * 商户服务项目
     */
    private ArrayList<MerchantServiceObj> shipService = new ArrayList<MerchantServiceObj>();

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
     * A boolean defaults to false, so false also covers a reply that left the field unset.
     */
    public boolean getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * Check that the list is not empty before reading the first entry, because get(0) on an empty
     * ArrayList throws IndexOutOfBoundsException.
     */
    public ArrayList<MerchantDetailObj> getShipInfo() {
        return shipInfo;
    }

    public void setShipInfo(ArrayList<MerchantDetailObj> shipInfo) {
        this.shipInfo = shipInfo;
    }

    /**
     * Empty when no services are listed, unless a setter stored null.
     */
    public ArrayList<MerchantServiceObj> getShipService() {
        return shipService;
    }

    public void setShipService(ArrayList<MerchantServiceObj> shipService) {
        this.shipService = shipService;
    }

    /**
     * Prints every field for logging; both lists print through ArrayList's toString.
     */
    @Override
    public String toString() {
        return "MerchantDetailResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", collect=" + collect +
                ", shipInfo=" + shipInfo +
                ", shipService=" + shipService +
                '}';
    }
}

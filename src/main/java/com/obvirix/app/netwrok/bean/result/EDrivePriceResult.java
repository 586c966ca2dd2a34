/*
 * Holds the designated-driver price reply: a starting fare, the distance that fare covers, a text
 * explanation and a per-period price list. Success is judged by the base class from status and
 * message. The fare figures are plain strings, and every setter overwrites its field without
 * checks.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.EDrivicePriceObj;

import java.util.ArrayList;
import java.util.List;

/**
 * e代驾价格返回对象：起步价、起步公里数、分时段价格表和说明
 */
public class EDrivePriceResult extends Result {

    private String status;

    private String message;

    /**
     * 各时段价格
     */
    private List<EDrivicePriceObj> list = new ArrayList<EDrivicePriceObj>();

    private String money;// 起步价（元）

    private String distance;// 起步公里数

    private String detail;// 价格说明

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
     * Not null by default, because the field starts as an empty list, but setList stores whatever
     * it is given, including null.
     */
    public List<EDrivicePriceObj> getList() {
        return list;
    }

    public void setList(List<EDrivicePriceObj> list) {
        this.list = list;
    }

    /**
     * Kept as text, like distance, so convert both before computing with them. Either may be null
     * when the reply omits it.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Free text for display; nothing here parses or checks it.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Prints all six fields for logging. list items print through EDrivicePriceObj's toString.
     */
    @Override
    public String toString() {
        return "EDrivePriceResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                ", money='" + money + '\'' +
                ", distance='" + distance + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}

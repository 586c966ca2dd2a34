/*
 * Holds a reply made of one SeePersonBuyerListObj, a list of SeePersonCarListObj, and status and
 * message, and counts as a success only on status "1".
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.SeePersonBuyerListObj;
import com.obvirix.app.netwrok.bean.result.obj.SeePersonCarListObj;

import java.util.ArrayList;
import java.util.List;

public class SeePersonInfoResult extends Result {

    private String status;

    private String message;

    /**
     * Starts as a fresh SeePersonBuyerListObj from its no-argument constructor, so getBuyerList
     * returns an object even before setBuyerList is called; it is a single object despite the
     * name.
     */
    private SeePersonBuyerListObj buyerList = new SeePersonBuyerListObj();

    /**
     * Starts empty; getCarList returns this list itself, so a caller's add or remove changes the
     * result.
     */
    private List<SeePersonCarListObj> carList = new ArrayList<>();

    @Override
    public boolean isSucceed(Context context) {
        // A null status or any status other than "1" gives false; message is ignored.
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

    public void setBuyerList(SeePersonBuyerListObj buyerList) {
        this.buyerList = buyerList;
    }

    public SeePersonBuyerListObj getBuyerList() {
        return buyerList;
    }

    public List<SeePersonCarListObj> getCarList() {
        return carList;
    }

    public void setCarList(List<SeePersonCarListObj> carList) {
        this.carList = carList;
    }

    @Override
    public String toString() {
        return "SeePersonInfoResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", buyerList=" + buyerList +
                ", carList=" + carList +
                '}';
    }
}

/*
 * Wraps a reply holding a list of SeePersonCarListObj plus status and message, and succeeds only
 * when status is "1".
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.SeePersonCarListObj;

import java.util.ArrayList;
import java.util.List;

public class FindCarInfoResult extends Result {

    /**
     * Initialized empty, so callers can iterate getCarList without a null check until setCarList
     * is passed null; the getter returns this list, not a copy.
     */
    private List<SeePersonCarListObj> carList = new ArrayList<>();

    private String status;

    private String message;

    @Override
    public boolean isSucceed(Context context) {
        // Message plays no part in the result; status "0" or null yields false.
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

    public List<SeePersonCarListObj> getCarList() {
        return carList;
    }

    public void setCarList(List<SeePersonCarListObj> carList) {
        this.carList = carList;
    }

    @Override
    public String toString() {
        return "FindCarInfoResult{" +
                "carList=" + carList +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}

/*
 * Holds the login reply: status and message, a list of CarObj and a single UserObj kept in
 * buyerList, with success set by status only.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.CarObj;
import com.obvirix.app.netwrok.bean.result.obj.UserObj;

import java.util.List;

/**
 * 方法描述： 登录返回对象
 */

public class LoginResult extends Result {

    private String status;

    private String message;

    /**
     * Not initialized, unlike the lists in the other results, so getCarList returns null until
     * setCarList runs; check for null before iterating.
     */
    private List<CarObj> carList;

    /**
     * Despite its name, this field holds one UserObj, not a list.
     */
    private UserObj buyerList;

    @Override
    public boolean isSucceed(Context context) {
        // True only when status equals "1".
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

    public List<CarObj> getCarList() {
        return carList;
    }

    public void setCarList(List<CarObj> carList) {
        this.carList = carList;
    }

    public UserObj getBuyerList() {
        return buyerList;
    }

    public void setBuyerList(UserObj buyerList) {
        this.buyerList = buyerList;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", carList=" + carList +
                ", buyerList=" + buyerList +
                '}';
    }

}

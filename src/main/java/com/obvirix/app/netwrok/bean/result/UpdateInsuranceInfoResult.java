/*
 * Carries the reply to an insurance information change: an overall status and message, the owner
 * and vehicle details, and one UpdateInsuranceInfoObj per company quote. The whole reply succeeds
 * or fails by handing status and message to the inherited Result check. Each quote in list carries
 * its own status and can be tested through its own isSucceed.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险信息修改返回: 各保险公司的报价及车主信息
 */
public class UpdateInsuranceInfoResult extends Result {

    private String status;
    private String message;
    /**
     * Starts as an empty ArrayList, so getList returns null only after setList(null). setList
     * keeps the caller's list reference without copying it.
     */
    private List<UpdateInsuranceInfoObj> list = new ArrayList<>();// 各公司报价
    private String id;// 基础保险表id
    private String name;// 车主姓名
    private String mobile;// 手机号
    private String city;// 城市
    private String carNo;// 车牌号
    private String carCJH;// 车架号

    /**
     * Delegates to the three-argument isSucceed inherited from Result, passing only this reply's
     * status and message and ignoring the quotes in list.
     */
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

    public List<UpdateInsuranceInfoObj> getList() {
        return list;
    }

    public void setList(List<UpdateInsuranceInfoObj> list) {
        this.list = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarCJH() {
        return carCJH;
    }

    public void setCarCJH(String carCJH) {
        this.carCJH = carCJH;
    }
}

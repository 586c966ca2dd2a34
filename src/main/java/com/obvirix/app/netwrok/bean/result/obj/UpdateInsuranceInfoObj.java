/*
 * One company's quote inside UpdateInsuranceInfoResult.list. Unlike a coverage line it extends
 * Result, so isSucceed can check each quote on its own by giving the inherited check this quote's
 * status and message. It holds the company's identity, premium, notes, icon, kindlist, booking and
 * contact phones, and policy numbers.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import android.content.Context;

import com.obvirix.app.netwrok.bean.result.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 一家保险公司的报价; status表示该公司是否报价成功, 失败时message为原因
 */
public class UpdateInsuranceInfoObj extends Result {

    private String status;
    private String message;
    private String id;// 保险公司id
    private String name;// 保险公司名称
    private String totalMoney;// 总保费
    private String note;// 报价说明
    private String img;// 保险公司图标地址
    private String detailNote;// 详细说明
    /**
     * Starts empty, so getKindlist returns null only after setKindlist(null). The setter keeps the
     * caller's list object, so later changes to that list show here.
     */
    private List<UpdateInsuranceInfoListObj> kindlist = new ArrayList<>();// 险种明细
    private String mobile;// 预约电话
    private String tel;// 联系电话
    /**
     * 保单号, 多个时以逗号分隔
     */
    private String orderNo;

    /**
     * Only this quote's fields are passed, so one company failing does not change the result of
     * UpdateInsuranceInfoResult.isSucceed.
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

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDetailNote() {
        return detailNote;
    }

    public void setDetailNote(String detailNote) {
        this.detailNote = detailNote;
    }

    public List<UpdateInsuranceInfoListObj> getKindlist() {
        return kindlist;
    }

    public void setKindlist(List<UpdateInsuranceInfoListObj> kindlist) {
        this.kindlist = kindlist;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Stores the raw comma-separated text. "A1,B2" holds two policy numbers, and splitting them is
     * left to the caller.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}

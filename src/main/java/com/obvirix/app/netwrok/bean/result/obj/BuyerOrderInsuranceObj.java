/*
 * Describes the insurance part of an order: one company's quote with its coverage lines, the owner
 * and vehicle it covers, and the policy numbers. It repeats the quote fields of
 * UpdateInsuranceInfoObj, using companyName in place of name, and the owner fields of
 * UpdateInsuranceInfoResult. It has no status of its own and does not extend Result. Every value
 * except kindlist is a plain string, so amounts must be parsed by the caller.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保险订单中的投保信息: 保险公司报价及车主信息
 */
public class BuyerOrderInsuranceObj implements Serializable {

    private String companyName;// 保险公司名称
    /**
     * Kept as text, so any sum or comparison needs parsing first. It is null if never set.
     */
    private String totalMoney;// 总保费
    private String note;// 报价说明
    private String img;// 保险公司图标地址
    private String detailNote;// 详细说明
    /**
     * Starts empty, so getKindlist yields null only after setKindlist(null). The setter stores the
     * given list reference without copying it.
     */
    private List<UpdateInsuranceInfoListObj> kindlist = new ArrayList<>();// 险种明细
    private String name;// 车主姓名
    private String mobile;// 手机号
    private String city;// 城市
    private String carNo;// 车牌号
    private String carCJH;// 车架号
    /**
     * 保单号, 多个时以逗号分隔
     */
    private String orderNo;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    /**
     * Returns the raw comma-separated text, and callers that need each policy number split it
     * themselves. For example, "A1,B2" gives two entries.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}

/*
 * Holds one merchant's detail record as plain String fields covering identity, address, contact,
 * opening hours, description, appointment flag, coordinates and pictures. The class only stores
 * values: a new object has every field null, and each getter returns exactly what its setter last
 * stored. Nothing is parsed, trimmed or validated here. Implementing Serializable lets the whole
 * record pass through Java object serialization as one unit.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 附近商户详情obj类
 */
public class MerchantDetailObj implements Serializable {
    /**
     * Opening and closing times are kept as text, so any format in the incoming data passes
     * through unchanged, and no check ensures the start comes before the end.
     */
    private String yyjssj; // 营业结束时间
    /**
     * Both picture lists are single Strings, not collections, and nothing in this class splits
     * them into separate images.
     */
    private String picBigList; // 商户信息所有大图
    private String picBig;//商户信息第一张大图
    private String tel; // 商户信息电话
    private String xian; // 商户信息县
    private String shjj; // 商户信息描述
    /**
     * The appointment flag is a String rather than a boolean, so the raw value is returned as set
     * with no mapping to true or false.
     */
    private String sfyj; // 商户信息是否预约
    private String pic; // 商户信息小图
    private String shdz; // 商户信息详细地址
    /**
     * The coordinate pair arrives as one String and is neither split nor range-checked here.
     */
    private String shzb; // 商户信息坐标
    private String id; // 商户信息id
    private String yyksSj; // 商户信息营业开始时间
    private String email; // 商户信息邮箱
    private String shmc; // 商户信息名称
    private String shi; // 商户信息市
    private String sheng; // 商户信息省
    private String picList; // 商户信息所有小图
    private String mobile; // 商户信息手机

    /**
     * Every accessor in this class stores or returns the field as given, including null, with no
     * trimming or conversion.
     */
    public String getYyjssj() {
        return yyjssj;
    }

    public void setYyjssj(String yyjssj) {
        this.yyjssj = yyjssj;
    }

    public String getPicBigList() {
        return picBigList;
    }

    public void setPicBigList(String picBigList) {
        this.picBigList = picBigList;
    }

    public String getPicBig() {
        return picBig;
    }

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getShjj() {
        return shjj;
    }

    public void setShjj(String shjj) {
        this.shjj = shjj;
    }

    public String getSfyj() {
        return sfyj;
    }

    public void setSfyj(String sfyj) {
        this.sfyj = sfyj;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    public String getShzb() {
        return shzb;
    }

    public void setShzb(String shzb) {
        this.shzb = shzb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYyksSj() {
        return yyksSj;
    }

    public void setYyksSj(String yyksSj) {
        this.yyksSj = yyksSj;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShmc() {
        return shmc;
    }

    public void setShmc(String shmc) {
        this.shmc = shmc;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getPicList() {
        return picList;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String
    toString() {
        return "MerchantDetailObj{" +
                "yyjssj='" + yyjssj + "" + picBigList + "" + picBig + "" + tel +
                "', xian='" + xian + "" + shjj + "" + sfyj + "" + pic + "" + shdz + "" + shzb + "" + id + "" + yyksSj +
                "', email='" + email + "" + shmc + "" + shi +
                "', sheng='" + sheng + "" + picList +
                "', mobile='" + mobile + "'" +
                '}';
    }
}

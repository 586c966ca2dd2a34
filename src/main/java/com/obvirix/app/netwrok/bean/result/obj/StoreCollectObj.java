/*
 * One favorite shop with id, name, address, counts, rating and picture, all stored as strings with
 * getters, setters and a toString that lists all seven. Because pjcs, gmcs and xj are text, any
 * number taken from them is either parsed by the caller or shown exactly as received.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 一个收藏的门店
 */
public class StoreCollectObj implements Serializable {

    /**
     * Held as a string, like every field in this class.
     */
    private String shopId;// 商户id

    private String shopName;// 商户名称

    private String shdz;// 商户地址

    private String pjcs;// 评价次数

    private String gmcs;// 购买次数

    /**
     * A string, so a value such as "4.5" must be parsed before it is used as a number.
     */
    private String xj;// 星级

    private String shopPic;// 商户图片

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    public String getPjcs() {
        return pjcs;
    }

    public void setPjcs(String pjcs) {
        this.pjcs = pjcs;
    }

    public String getGmcs() {
        return gmcs;
    }

    public void setGmcs(String gmcs) {
        this.gmcs = gmcs;
    }

    public String getXj() {
        return xj;
    }

    public void setXj(String xj) {
        this.xj = xj;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    /**
     * All seven fields print inside single quotes, since each is a String.
     */
    @Override
    public String toString() {
        return "StoreCollectObj{" +
                "shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shdz='" + shdz + '\'' +
                ", pjcs='" + pjcs + '\'' +
                ", gmcs='" + gmcs + '\'' +
                ", xj='" + xj + '\'' +
                ", shopPic='" + shopPic + '\'' +
                '}';
    }
}

/*
 * Holds one service offered by a merchant, with its id, the merchant's id, name, content, notes
 * and two prices. It is a plain Serializable data holder where each getter returns what its setter
 * stored.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 附近商户服务obj类
 */
public class MerchantServiceObj implements Serializable {
    private String id; // 商户服务id
    private String fwxm; // 商户服务项目
    /**
     * Both prices are primitive doubles, so an unset price reads as 0.0 rather than null, and
     * values are binary floating point with no rounding applied in this class.
     */
    private double scj; // 商户服务市场价
    private double hyj; // 商户服务会员价
    private String shid; // 商户服务商户id（标识服务属于哪个商户）
    private String fwxmnr; // 服务内容
    private String zysxnr; // 注意事项内容

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFwxm() {
        return fwxm;
    }

    public void setFwxm(String fwxm) {
        this.fwxm = fwxm;
    }

    public double getScj() {
        return scj;
    }

    public void setScj(double scj) {
        this.scj = scj;
    }

    public double getHyj() {
        return hyj;
    }

    public void setHyj(double hyj) {
        this.hyj = hyj;
    }

    public String getShid() {
        return shid;
    }

    public void setShid(String shid) {
        this.shid = shid;
    }

    public String getFwxmnr() {
        return fwxmnr;
    }

    public void setFwxmnr(String fwxmnr) {
        this.fwxmnr = fwxmnr;
    }

    public String getZysxnr() {
        return zysxnr;
    }

    public void setZysxnr(String zysxnr) {
        this.zysxnr = zysxnr;
    }

    @Override
    public String toString() {
        return "MerchantServiceObj{" +
                "id='" + id + "" + fwxm + "" + scj + "" + hyj +
                ", shid='" + shid + "" + fwxmnr + "" + zysxnr + "'" +
                '}';
    }
}

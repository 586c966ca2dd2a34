/*
 * LitePal model for one merchant entry, with eleven String fields described inline. It adds only
 * accessors and a toString to what DataSupport provides.
 */
package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

public class UserClearCarData extends DataSupport {
    /**
     * Stored as text rather than boolean, so whatever values the source uses must be compared as
     * strings.
     */
    private String sfyj;      // 是否是自己
    private String idid;      // 商户ID
    /**
     * Distance, total score and review count are numbers held as text, so sorting by them directly
     * is lexical: "10" sorts before "9". Callers must parse them first to get numeric order.
     */
    private String distance;  // 距离用户距离
    private String xian;      // 地区，县
    private String shmc;      // 商户名称
    /**
     * Coordinates are kept in one string, and this class neither splits nor checks them.
     */
    private String shzb;      // 商户坐标
    private String shdz;      // 商户地址
    private String pjzf;      // 商户总分
    private String pic;       // 商户图片
    private String pjcs;      // 评价次数
    private String shgm;      // 商户规模，部门


    public String getSfyj() {
        return sfyj;
    }

    public void setSfyj(String sfyj) {
        this.sfyj = sfyj;
    }

    public String getIdid() {
        return idid;
    }

    public void setIdid(String idid) {
        this.idid = idid;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getShmc() {
        return shmc;
    }

    public void setShmc(String shmc) {
        this.shmc = shmc;
    }

    public String getShzb() {
        return shzb;
    }

    public void setShzb(String shzb) {
        this.shzb = shzb;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    public String getPjzf() {
        return pjzf;
    }

    public void setPjzf(String pjzf) {
        this.pjzf = pjzf;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPjcs() {
        return pjcs;
    }

    public void setPjcs(String pjcs) {
        this.pjcs = pjcs;
    }

    public String getShgm() {
        return shgm;
    }

    public void setShgm(String shgm) {
        this.shgm = shgm;
    }

    /**
     * Quotes every field except distance, which is printed bare, so an unset distance shows as
     * null while the others show as 'null'.
     */
    @Override
    public String toString() {
        return "UserClearCarData{" +
                "sfyj='" + sfyj + '\'' +
                ", idid='" + idid + '\'' +
                ", distance=" + distance +
                ", xian='" + xian + '\'' +
                ", shmc='" + shmc + '\'' +
                ", shzb='" + shzb + '\'' +
                ", shdz='" + shdz + '\'' +
                ", pjzf='" + pjzf + '\'' +
                ", pic='" + pic + '\'' +
                ", pjcs='" + pjcs + '\'' +
                ", shgm='" + shgm + '\'' +
                '}';
    }
}

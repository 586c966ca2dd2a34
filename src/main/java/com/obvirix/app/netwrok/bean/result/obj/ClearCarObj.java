/*
 * Holds one record of eleven string fields, among them id, distance, pic, shmc, shzb, shdz and
 * shgm, with a getter and a setter for each.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

public class ClearCarObj implements Serializable {

    private String sfyj;

    /**
     * id is a String here while CarObj uses an int id, so values from the two cannot be compared
     * without conversion.
     */
    private String id;

    /**
     * distance is text, so sorting records by it needs parsing first; string order would put "10"
     * before "9".
     */
    private String distance;

    private String xian;

    private String shmc;

    private String shzb;

    private String shdz;

    private String pjzf;

    /**
     * pic is stored as given; nothing here loads or checks it.
     */
    private String pic;

    private String shgm;

    private String pjcs;

    public String getShgm() {
        return shgm;
    }

    public void setShgm(String shgm) {
        this.shgm = shgm;
    }

    public String getSfyj() {
        return sfyj;
    }

    public void setSfyj(String sfyj) {
        this.sfyj = sfyj;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public String toString() {
        // Unset fields appear as 'null'; a fresh object prints ClearCarObj{sfyj='null', id='null',
        // ...}.
        return "ClearCarObj{" +
                "sfyj='" + sfyj + '\'' +
                ", id='" + id + '\'' +
                ", distance='" + distance + '\'' +
                ", xian='" + xian + '\'' +
                ", shmc='" + shmc + '\'' +
                ", shzb='" + shzb + '\'' +
                ", shdz='" + shdz + '\'' +
                ", pjzf='" + pjzf + '\'' +
                ", pic='" + pic + '\'' +
                ", shgm='" + shgm + '\'' +
                '}';
    }
}

/*
 * LitePal model holding four String vehicle identifiers, each null until its setter runs.
 */
package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

public class FindIllegalData extends DataSupport {
    /**
     * All four are free text; nothing here checks length or format.
     */
    private String lpn;        //车牌
    private String pro;        //车牌简写字母
    private String vin;        //车架号
    private String vfn;        //发动机号

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getVfn() {
        return vfn;
    }

    public void setVfn(String vfn) {
        this.vfn = vfn;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Lists the fields in declaration order (lpn, pro, vin, vfn), which differs from the getter
     * order. Each is quoted, so an unset one prints as 'null'.
     */
    @Override
    public String toString() {
        return "FindIllegalData{" +
                "lpn='" + lpn + '\'' +
                ", pro='" + pro + '\'' +
                ", vin='" + vin + '\'' +
                ", vfn='" + vfn + '\'' +
                '}';
    }
}

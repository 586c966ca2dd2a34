/*
 * Bundles a city and three vehicle identifiers for a traffic-violation lookup, each set separately
 * after construction under the illegal service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 违章查询参数
 */
public class FindIllegalParams extends Params {

    private String city;//查询城市
    /**
     * Province abbreviation and number go together in this one string, not in two fields.
     */
    private String lpn;//车牌号（省份简称+号码）
    private String vin;//车架号
    private String vfn;//发动机号

    public FindIllegalParams() {
        setServiceType("illegal.");
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVfn() {
        return vfn;
    }

    public void setVfn(String vfn) {
        this.vfn = vfn;
    }

    /**
     * Lists all four values in field order, each quoted, so a logged request can be matched to its
     * lookup.
     */
    @Override
    public String toString() {
        return "FindIllegalParams{" +
                "city='" + city + '\'' +
                ", lpn='" + lpn + '\'' +
                ", vin='" + vin + '\'' +
                ", vfn='" + vfn + '\'' +
                '}';
    }
}

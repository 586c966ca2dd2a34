/*
 * Asks for designated-driver prices in one city, set after construction under its own service
 * type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * e代驾价格请求参数
 */
public class EDrivePriceParams extends Params {

    private String city;// 城市名前两个字，如"宁波"

    /**
     * city starts null, so set it before use.
     */
    public EDrivePriceParams() {
        setServiceType("edaijia.");
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return "EDrivePriceParams{" +
                "city='" + city + '\'' +
                '}';
    }
}

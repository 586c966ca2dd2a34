/*
 * Requests the vehicle list of one user, whose id is passed at construction under the buyerCar
 * service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 查询用户车辆列表参数
 */
public class FindCarInfoParams extends Params {

    private String yhid;//用户id

    public FindCarInfoParams(String yhid) {
        this.yhid = yhid;
        setServiceType("buyerCar.");
    }

    public String getYhid() {
        return yhid;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    /**
     * Prints yhid in quotes, so a missing id reads yhid='null'.
     */
    @Override
    public String toString() {
        return "FindCarInfoParams{" +
                "yhid='" + yhid + '\'' +
                '}';
    }
}

/*
 * Queries a buyer's points balance; the buyer id comes in at construction and the service type is
 * buyerJf.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 积分余额查询参数
 */
public class PointsBalanceParams extends Params {

    /**
     * 买家id
     */
    private String buyerId;

    public PointsBalanceParams(String buyerId) {
        setServiceType("buyerJf.");
        this.buyerId = buyerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }
}

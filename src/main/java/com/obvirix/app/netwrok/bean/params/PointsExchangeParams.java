/*
 * Holds a buyer id and a points amount, with "buyerJf." as the service prefix, which the only
 * constructor sets before the fields.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 积分兑换参数类
 */
public class PointsExchangeParams extends Params {

    /**
     * 买家id
     */
    private String buyerId;

    /**
     * 用户输入的积分值
     */
    private String jf;

    public PointsExchangeParams(String buyerId, String jf) {
        setServiceType("buyerJf.");
        this.buyerId = buyerId;
        // jf is kept as raw text, and nothing here parses it or checks that it is positive.
        this.jf = jf;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    @Override
    public String toString() {
        return "PointsExchangeParams{" +
                "buyerId='" + buyerId + '\'' +
                ", jf='" + jf + '\'' +
                '}';
    }
}

/*
 * Queries a buyer's wallet balance, with the buyer id given at construction under the wallet
 * service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 钱包余额查询参数
 */
public class MoneyBalanceParams extends Params {

    /**
     * 买家id
     */
    private String buyerId;

    public MoneyBalanceParams(String buyerId) {
        setServiceType("wallet.");
        this.buyerId = buyerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }
}

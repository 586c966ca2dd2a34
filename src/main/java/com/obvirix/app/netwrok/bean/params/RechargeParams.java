/*
 * Starts a wallet top-up for a buyer, with the amount and chosen payment channel held as strings
 * set after construction under the wallet service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 钱包充值参数
 */
public class RechargeParams extends Params {

    /**
     * 买家id
     */
    private String buyerId;

    /**
     * 支付方式：2 支付宝，7 微信，3 农业银行
     */
    private String orderNote;

    /**
     * 充值金额（元）
     */
    private String totalMoney;

    public RechargeParams() {
        setServiceType("wallet.");
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    /**
     * The amount is text in yuan, such as "50" for fifty yuan; nothing here parses or checks it.
     */
    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}

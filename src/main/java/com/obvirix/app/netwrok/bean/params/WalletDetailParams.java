/*
 * Requests one page of a buyer's wallet history under the wallet service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 钱包明细列表参数
 */
public class WalletDetailParams extends Params {

    /**
     * 买家id
     */
    private String buyerId;

    /**
     * 当前页码数，从1开始
     */
    private int cpage = 1;

    /**
     * cpage already starts at 1, so the first page needs no setter call.
     */
    public WalletDetailParams() {
        setServiceType("wallet.");
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getCpage() {
        return cpage;
    }

    public void setCpage(int cpage) {
        this.cpage = cpage;
    }
}

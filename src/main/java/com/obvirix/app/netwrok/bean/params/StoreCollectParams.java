/*
 * Requests one page of a buyer's saved shops, with the buyer id and page number set after
 * construction under the collect service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 收藏门店列表请求参数
 */
public class StoreCollectParams extends Params {

    private String buyerId;// 买家id
    /**
     * Unlike WalletDetailParams, cpage has no initializer and starts at 0, so set it to 1 for the
     * first page.
     */
    private int cpage;// 当前页码，从1开始

    public StoreCollectParams() {
        setServiceType("collect.");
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

    @Override
    public String toString() {
        return "StoreCollectParams{" +
                "buyerId='" + buyerId + '\'' +
                ", cpage=" + cpage +
                '}';
    }
}

/*
 * Holds a buyer id and a page number for a paged points record list, with "buyerJf." as the
 * service prefix.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 异动记录列表参数类
 */
public class PointsLaundryListParams extends Params {

    /**
     * 买家id
     */
    private String buyerId;

    /**
     * 当前页码数
     */
    private int cpage = 1;

    /**
     * The only constructor always assigns cpage, so the field's starting value of 1 is replaced by
     * whatever the caller passes, even 0.
     */
    public PointsLaundryListParams(String buyerId, int cpage) {
        setServiceType("buyerJf.");
        this.buyerId = buyerId;
        this.cpage = cpage;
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
        return "PointsLaundryListParams{" +
                "buyerId='" + buyerId + '\'' +
                ", cpage=" + cpage +
                '}';
    }
}

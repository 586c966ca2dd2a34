package com.obvirix.app.db.data;

import org.litepal.crud.DataSupport;

/**
 * LitePal model caching the order list. Fields carry the same names as MyOrdersObj so
 * ModelConverter can copy one into the other; page is the list page the rows came from.
 */
public class MyOrdersData extends DataSupport {

    private int type;           // 1|洗车订单 5|保险订单
    private String orderId;     // 订单id
    private String shopName;    // 商户名称
    private String orderNo;     // 订单号
    private String xfxmMc;      // 消费项目名称
    private String totalMoney;  // 订单金额
    private String time;        // 下单时间
    private String orderStatus; // 订单状态
    private String pic;         // 商户图片
    private int page;           // 所在页码

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getXfxmMc() {
        return xfxmMc;
    }

    public void setXfxmMc(String xfxmMc) {
        this.xfxmMc = xfxmMc;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "MyOrdersData{" +
                "type=" + type +
                ", orderId='" + orderId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", xfxmMc='" + xfxmMc + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", time='" + time + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", pic='" + pic + '\'' +
                ", page=" + page +
                '}';
    }
}

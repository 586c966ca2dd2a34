/*
 * One row of the order list, covering both car wash and insurance orders, which type tells apart.
 * Every field matches db.data.MyOrdersData by name, so adding or renaming a field here needs the
 * same change there to keep that match. Amount and status are strings, while type is an int.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 订单列表中的一条订单。字段名与 db.data.MyOrdersData 相同，便于互相转换。
 */
public class MyOrdersObj implements Serializable {

    /**
     * An int, so an unset value reads as 0, which matches neither listed order type.
     */
    private int type;// 1|洗车订单 5|保险订单

    private String orderId;// 订单id

    private String shopName;// 商户名称

    private String orderNo;// 订单号

    private String xfxmMc;// 消费项目名称

    private String totalMoney;// 订单金额

    /**
     * 下单时间，形如 "2016-05-01T10:20:30"
     */
    private String time;

    /**
     * A String here, whereas OrderObj stores its order status as an int, so code moving values
     * between the two must convert.
     */
    private String orderStatus;// 1|支付成功 2|支付失败 3|未支付

    private String pic;// 商户图片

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

    /**
     * Prints all nine fields, with strings quoted and type bare, e.g. MyOrdersObj{type=1,
     * orderId='...', ...}.
     */
    @Override
    public String toString() {
        return "MyOrdersObj{" +
                "type=" + type +
                ", orderId='" + orderId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", xfxmMc='" + xfxmMc + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", time='" + time + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}

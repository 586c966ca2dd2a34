/*
 * Carries payment parameters between screens as a Parcelable. writeToParcel and the Parcel
 * constructor move the six string fields in one fixed order, and CREATOR rebuilds an instance from
 * that stream. Several getters and setters are aliases over the same three fields. For example,
 * setTotalAmount and setTotalFee both replace money, and getTotalFee reads it back.
 */
package com.obvirix.app.pay.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付宝支付参数。Parcelable，可放入 Intent（PayCenterActivity 以类名为键读取）。
 * outTradeNo/subject/totalFee/totalAmount 是 orderNo/commodityName/money 在支付宝接口中的名字。
 */
public class AliPayParams implements Parcelable {

    private String orderNo;//商户订单号

    private String commodityName;//商品名称

    private String money;//金额（元）

    private String notifyUrl;//服务器异步通知地址

    private String body;//商品详情

    private String extra;//附加数据

    public AliPayParams() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods, or values land in the wrong fields.
     */
    protected AliPayParams(Parcel in) {
        orderNo = in.readString();
        commodityName = in.readString();
        money = in.readString();
        notifyUrl = in.readString();
        body = in.readString();
        extra = in.readString();
    }

    /**
     * Required by the Parcelable contract: the platform uses it to rebuild single instances and
     * typed arrays when the object is read back from a Parcel.
     */
    public static final Creator<AliPayParams> CREATOR = new Creator<AliPayParams>() {
        @Override
        public AliPayParams createFromParcel(Parcel in) {
            return new AliPayParams(in);
        }

        @Override
        public AliPayParams[] newArray(int size) {
            return new AliPayParams[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(commodityName);
        dest.writeString(money);
        dest.writeString(notifyUrl);
        dest.writeString(body);
        dest.writeString(extra);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOutTradeNo() {
        return orderNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.orderNo = outTradeNo;
    }

    public String getSubject() {
        return commodityName;
    }

    public void setSubject(String subject) {
        this.commodityName = subject;
    }

    /**
     * Alias of getMoney: the amount is held once, in money, so both names always return the same
     * value.
     */
    public String getTotalFee() {
        return money;
    }

    public void setTotalFee(String totalFee) {
        this.money = totalFee;
    }

    public void setTotalAmount(String totalAmount) {
        this.money = totalAmount;
    }
}

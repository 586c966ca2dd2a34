/*
 * Creates a test order; the only value is a payment-type string set after construction under the
 * order service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 测试下单请求参数
 */
public class TestGetOrderParams extends Params {

    /**
     * 支付方式：1:支付宝　2:微信
     */
    private String type;

    public TestGetOrderParams() {
        setServiceType("order.");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

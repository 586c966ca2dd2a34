/*
 * One line of a car wash order, pairing the service name with its amount as a string, so totals
 * need parsing. toString prints both fields quoted.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 洗车订单中的一项服务
 */
public class OrderDetailObj implements Serializable {

    private String xfxmMc;// 消费项目名称

    private String money;// 金额

    public String getXfxmMc() {
        return xfxmMc;
    }

    public void setXfxmMc(String xfxmMc) {
        this.xfxmMc = xfxmMc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "OrderDetailObj{" +
                "xfxmMc='" + xfxmMc + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}

/*
 * One designated-driving time band and its starting price, both kept as strings. The time is shown
 * as-is, and money must be parsed before any arithmetic.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * e代驾一个时段的价格
 */
public class EDrivicePriceObj implements Serializable {

    private String time;// 时段，如 "07:00-22:00"

    private String money;// 该时段起步价

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "EDrivicePriceObj{" +
                "time='" + time + '\'' +
                ", money='" + money + '\'' +
                '}';
    }
}

/*
 * Holds a double money amount and four strings, dybh, no, endTime and rules, as a serializable
 * record.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

public class CountAndBalanceObj implements Serializable {

    /**
     * A primitive double, so it defaults to 0.0 and cannot be null, and binary floating point
     * cannot hold amounts like 0.1 exactly.
     */
    private double money;

    private String dybh;

    private String no;

    private String endTime;

    private String rules;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getDybh() {
        return dybh;
    }

    public void setDybh(String dybh) {
        this.dybh = dybh;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Quotes money like the strings, so 12.5 prints as money='12.5' and an unset amount as
        // money='0.0'.
        return "CountAndBalanceObj{" +
                "money='" + money + '\'' +
                ", dybh='" + dybh + '\'' +
                ", no='" + no + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rules='" + rules + '\'' +
                '}';
    }
}

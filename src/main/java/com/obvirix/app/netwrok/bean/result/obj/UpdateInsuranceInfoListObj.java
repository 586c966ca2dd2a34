/*
 * One coverage line in a quote: kind flag, insured amount, name and premium.
 * UpdateInsuranceInfoObj and BuyerOrderInsuranceObj hold these in their kindlist. amt is a double
 * and can be compared with 0 directly, while price is text and needs parsing.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 报价中的一个险种
 */
public class UpdateInsuranceInfoListObj implements Serializable {

    /**
     * 0:基本险 其他:附加险
     */
    private int icon;
    /**
     * 保额, 0表示无保额
     */
    private double amt;
    /**
     * 险种名称
     */
    private String name;
    /**
     * 保费
     */
    private String price;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

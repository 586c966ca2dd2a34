/*
 * Holds the car price and month count for a fee calculation, both as text, and passes "loan." to
 * setServiceType in its only constructor.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 计算费率参数类
 */
public class CalculateFeeParams extends Params {

    /**
     * 车辆价格
     */
    private String carPrice;

    /**
     * 月份
     */
    private String month;

    public CalculateFeeParams(String carPrice, String month) {
        this.carPrice = carPrice;
        this.month = month;
        setServiceType("loan.");
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public String toString() {
        // Values here are not quoted, so price 100000 and month 12 print as carPrice=100000,
        // month=12.
        return "CalculateFeeParams{" +
                "carPrice=" + carPrice +
                ", month=" + month +
                '}';
    }
}

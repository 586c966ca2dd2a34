/*
 * One points change record with getters only: type says whether change was taken away or added,
 * and balance is the total after it. For example, change "5", type 1 and balance "95" means 100
 * points dropped to 95.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 积分异动记录
 */
public class PointsLaundryObj implements Serializable {

    /**
     * 异动名称
     */
    private String name;

    /**
     * 类型：1 扣减，其他为增加
     */
    private int type;

    /**
     * 变动积分
     */
    private String change;

    /**
     * 时间，如 2015-06-01T12:00:00
     */
    private String time;

    /**
     * 变动后剩余积分
     */
    private String balance;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getChange() {
        return change;
    }

    public String getTime() {
        return time;
    }

    public String getBalance() {
        return balance;
    }
}

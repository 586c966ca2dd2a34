/*
 * One wallet entry whose five values are all strings, exposed only through getters, so each stays
 * null unless the private fields are filled from outside.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 钱包明细条目
 */
public class WalletDetailObj implements Serializable {

    /**
     * 时间
     */
    private String time;

    /**
     * 发生后余额
     */
    private String balance;

    /**
     * 类型：1 支出，其他为收入
     */
    private String type;

    /**
     * 金额
     */
    private String money;

    /**
     * 方式说明，如“充值”、“提现”
     */
    private String wayString;

    public String getTime() {
        return time;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Compared as text, so only the exact string "1" marks an outflow; any other value, including
     * null, falls on the income side.
     */
    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getWayString() {
        return wayString;
    }
}

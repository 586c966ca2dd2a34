/*
 * One withdrawal account kept as three strings with getters only. The value of brank is what
 * separates a bank card from an Alipay entry.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 提现账户：银行卡或支付宝
 */
public class BankListByUserIdObj implements Serializable {

    /**
     * 账户id
     */
    private String id;

    /**
     * 银行名称，支付宝账户为“支付宝支付”
     */
    private String brank;

    /**
     * 卡号或支付宝账号
     */
    private String account;

    public String getId() {
        return id;
    }

    public String getBrank() {
        return brank;
    }

    public String getAccount() {
        return account;
    }
}

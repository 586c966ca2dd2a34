/*
 * Asks for all withdrawal accounts of one user, whose id comes in at construction under the wallet
 * service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 用户提现账户（银行卡、支付宝）列表参数
 */
public class BankListByUserIdParams extends Params {

    /**
     * 用户id
     */
    private String userId;

    public BankListByUserIdParams(String userId) {
        setServiceType("wallet.");
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Carries one withdrawal: the amount, the user, and which saved withdrawal account receives it,
 * all strings set after construction under the wallet service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 提现申请参数
 */
public class ApplyWithdrawalParams extends Params {

    /**
     * 提现金额
     */
    private String applyMoney;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 提现账户id
     */
    private String accountId;

    public ApplyWithdrawalParams() {
        setServiceType("wallet.");
    }

    /**
     * The amount is plain text; nothing here parses, rounds or range-checks it.
     */
    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}

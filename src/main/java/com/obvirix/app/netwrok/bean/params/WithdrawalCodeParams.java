/*
 * Holds the phone number for the SMS code used when binding a withdrawal account; its service type
 * is user, not wallet.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 获取短信验证码参数（提现账户绑定）
 */
public class WithdrawalCodeParams extends Params {

    /**
     * 手机号
     */
    private String mobile;

    public WithdrawalCodeParams() {
        setServiceType("user.");
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

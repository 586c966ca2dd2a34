/*
 * Holds the values needed to add an Alipay withdrawal account for a user: the user, the account, a
 * phone number and the SMS code sent to it, all set through setters.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 添加支付宝提现账号参数
 */
public class AddAlipayAcouutParams extends Params {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 支付宝账号
     */
    private String account;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 短信验证码
     */
    private String code;

    /**
     * Only the wallet service type is fixed here, so every field stays null until its setter runs.
     */
    public AddAlipayAcouutParams() {
        setServiceType("wallet.");
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

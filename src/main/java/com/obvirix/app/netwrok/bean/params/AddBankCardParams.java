/*
 * Carries the card, holder and verification details needed to bind a bank card to a user. All are
 * strings set one by one after construction, under the same wallet service type as the other
 * withdrawal-account requests.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 绑定银行卡参数
 */
public class AddBankCardParams extends Params {

    /**
     * 银行卡号
     */
    private String account;

    /**
     * 开户支行
     */
    private String branches;

    /**
     * 银行名称
     */
    private String brank;

    /**
     * 持卡人姓名
     */
    private String name;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 短信验证码
     */
    private String code;

    /**
     * 用户id
     */
    private String userId;

    /**
     * Nothing but the service type is set here, so any field the caller skips is still null when
     * the object is used.
     */
    public AddBankCardParams() {
        setServiceType("wallet.");
    }

    /**
     * Kept as a string, so leading zeros and long digit runs survive exactly as typed.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBranches() {
        return branches;
    }

    public void setBranches(String branches) {
        this.branches = branches;
    }

    public String getBrank() {
        return brank;
    }

    public void setBrank(String brank) {
        this.brank = brank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

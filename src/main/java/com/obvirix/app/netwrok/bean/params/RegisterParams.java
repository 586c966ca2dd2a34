/*
 * Carries a new account's login name and password, the SMS code for it and a sharePhone value, all
 * set after construction under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 注册请求参数
 */
public class RegisterParams extends Params {

    private String loginName;
    private String loginPass;
    private String code;
    private String sharePhone;

    /**
     * No field has a default, so any value not set stays null.
     */
    public RegisterParams() {
        setServiceType("user.");
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public void setLoginPass(String loginPass) {
        this.loginPass = loginPass;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSharePhone() {
        return sharePhone;
    }

    public void setSharePhone(String sharePhone) {
        this.sharePhone = sharePhone;
    }
}

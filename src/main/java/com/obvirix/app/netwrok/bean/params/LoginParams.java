/*
 * Carries a login name and password under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 登录请求参数
 */
public class LoginParams extends Params {

    private String loginName;
    private String loginPass;

    /**
     * Leaves both values null for setters; the two-argument constructor fills them at once, and
     * both set the same service type.
     */
    public LoginParams() {
        setServiceType("user.");
    }

    public LoginParams(String loginName, String loginPass) {
        this.loginName = loginName;
        this.loginPass = loginPass;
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
}

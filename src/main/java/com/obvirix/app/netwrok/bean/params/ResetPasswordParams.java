/*
 * Resets a password using the login name, the SMS code and a password value, each set after
 * construction under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 找回密码（重置密码）请求参数
 */
public class ResetPasswordParams extends Params {

    private String code;
    private String loginName;
    private String loginPass;

    /**
     * All three fields start null.
     */
    public ResetPasswordParams() {
        setServiceType("user.");
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

/*
 * Carries a password change for one user id, holding the current and the new password, under the
 * user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 修改密码请求参数，密码均为16位MD5
 */
public class ChangePassParams extends Params {

    /**
     * Both password strings are stored exactly as the caller passes them; no hashing happens in
     * this class.
     */
    private String id;
    private String loginPass;
    private String newPass;

    public ChangePassParams() {
        setServiceType("user.");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public void setLoginPass(String loginPass) {
        this.loginPass = loginPass;
    }

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }
}

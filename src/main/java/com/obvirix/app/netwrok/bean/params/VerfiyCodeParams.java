/*
 * Requests an SMS code for a phone number and can also carry a user type and user id, under the
 * user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 获取短信验证码请求参数（带用户类型和用户id）
 */
public class VerfiyCodeParams extends Params {

    private String mobile;
    private String userType;
    private String userId;

    public VerfiyCodeParams() {
        setServiceType("user.");
    }

    /**
     * Fills only the phone; userType and userId stay null unless set, and the empty constructor
     * leaves all three null.
     */
    public VerfiyCodeParams(String mobile) {
        this.mobile = mobile;
        setServiceType("user.");
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

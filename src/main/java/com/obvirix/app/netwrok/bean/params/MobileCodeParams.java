/*
 * Holds only the phone number an SMS code is requested for, under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 获取短信验证码请求参数（只需手机号）
 */
public class MobileCodeParams extends Params {

    private String mobile;

    public MobileCodeParams() {
        setServiceType("user.");
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

package com.obvirix.app.netwrok.bean.params;

/**
 * 获取短信验证码请求参数（只需手机号）
 */
public class VerfiyCodeParams2 extends Params {

    private String mobile;

    public VerfiyCodeParams2() {
        setServiceType("user.");
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

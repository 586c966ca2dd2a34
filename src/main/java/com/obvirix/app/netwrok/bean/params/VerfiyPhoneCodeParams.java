/*
 * Sends a phone number with the SMS code entered for it so the pair can be checked, under the user
 * service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 校验手机号和短信验证码的请求参数
 */
public class VerfiyPhoneCodeParams extends Params {

    private String mobile;
    private String code;

    public VerfiyPhoneCodeParams() {
        setServiceType("user.");
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

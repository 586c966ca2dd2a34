/*
 * Binds a phone number to the given user id along with the SMS code received for it, all set after
 * construction under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 绑定手机号请求参数
 */
public class PhoneBindParams extends Params {

    private String mobile;
    private String code;
    private String id;

    public PhoneBindParams() {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

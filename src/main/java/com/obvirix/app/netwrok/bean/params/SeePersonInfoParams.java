/*
 * Asks for the profile of the user whose id is set, under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 查看个人信息请求参数
 */
public class SeePersonInfoParams extends Params {

    private String id;

    public SeePersonInfoParams() {
        setServiceType("user.");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

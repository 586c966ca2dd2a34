/*
 * Holds the profile values to change for the user with the given id, each set through its own
 * setter under the user service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 修改个人信息请求参数，只发送设置过的字段
 */
public class ChangeUserInfoParams extends Params {

    /**
     * A field the caller never sets stays null; this class itself does no filtering.
     */
    private String id;
    private String name;
    private String sex;
    private String driverNo;

    public ChangeUserInfoParams() {
        setServiceType("user.");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }
}

/*
 * Holds the service type string that every request class sets in its constructor; subclasses add
 * their own fields on top.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 请求参数基类。子类的字段名即表单键名，serviceType 作为前缀（如 "user."）加在每个键前，
 * 由 utils.ParamsConverter 转换。
 */
public class Params {

    /**
     * Stays null until a subclass sets it.
     */
    private String serviceType;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}

/*
 * One car brand with id and name; a series belongs to a brand when its brandId equals this id.
 * toString prints both fields quoted, e.g. CarTreeListBrandObj{id='7', name='X'}.
 */
package com.obvirix.app.netwrok.bean.result.obj;

import java.io.Serializable;

/**
 * 车辆品牌；车系通过brandId指向这里的id
 */
public class CarTreeListBrandObj implements Serializable {

    private String id;

    private String name;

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

    @Override
    public String toString() {
        return "CarTreeListBrandObj{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}

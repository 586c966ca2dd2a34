/*
 * Names the one vehicle to delete by its id, given at construction under the buyerCar service
 * type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 删除车辆参数
 */
public class DeleteCarInfoParams extends Params {

    private String id;//车辆id

    public DeleteCarInfoParams(String id) {
        this.id = id;
        setServiceType("buyerCar.");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Quotes the id for log output.
     */
    @Override
    public String toString() {
        return "DeleteCarInfoParams{" +
                "id='" + id + '\'' +
                '}';
    }
}

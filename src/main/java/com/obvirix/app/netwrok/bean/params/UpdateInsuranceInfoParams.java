/*
 * Holds the two values, id and driveInfo, for an insurance update request, and both constructors
 * pass the same "insurance." service type to setServiceType.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 方法描述： 保险信息修改
 */

public class UpdateInsuranceInfoParams extends Params {

    private String id = null;
    private String driveInfo = null;

    /**
     * Leaves id and driveInfo null until their setters are called.
     */
    public UpdateInsuranceInfoParams() {
        super();
        setServiceType("insurance.");
    }

    public UpdateInsuranceInfoParams(String id, String driveInfo) {
        super();
        this.id = id;
        this.driveInfo = driveInfo;
        setServiceType("insurance.");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriveInfo() {
        return driveInfo;
    }

    public void setDriveInfo(String driveInfo) {
        this.driveInfo = driveInfo;
    }

    @Override
    public String toString() {
        // Null fields print as 'null', e.g. UpdateInsuranceInfoParams{id='null',
        // driveInfo='null'}.
        return "UpdateInsuranceInfoParams{" +
                "id='" + id + '\'' +
                ", driveInfo='" + driveInfo + '\'' +
                '}';
    }
}

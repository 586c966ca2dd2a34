package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption.
 */
public class LocationClientOption {

    /**
     * Stored only; LocationClient here ignores openGps and coorType, unlike the SDK.
     */
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}

/*
 * Sends the installed version code for an update check under the version service type.
 */
package com.obvirix.app.netwrok.bean.params;

/**
 * 版本检查请求参数
 */
public class VersionParams extends Params {

    /**
     * 当前安装的版本号
     */
    private int versionCode;

    public VersionParams() {
        setServiceType("version.");
    }

    /**
     * An unset versionCode reads 0.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

/*
 * Holds a version check reply: status and message feed the inherited Result success check, mark
 * signals an update, and VersionInfo describes it. Only getters exist, so nothing in this class's
 * API can change the values once the object is built.
 */
package com.obvirix.app.netwrok.bean.result;

import android.content.Context;

import java.io.Serializable;

/**
 * 版本检查返回结果。mark 为 "1" 表示有新版本
 */
public class VersionResult extends Result {

    private String status;

    private String message;

    private String mark;

    private VersionInfo versionInfo;

    @Override
    public boolean isSucceed(Context context) {
        return isSucceed(context, status, message);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMark() {
        return mark;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * 新版本信息，id 用于下载安装包
     */
    public static class VersionInfo implements Serializable {

        /**
         * Like the other two fields of VersionInfo, it has no setter or initializer, so it stays
         * null unless filled from outside this class's methods.
         */
        private String id;

        private String versionName;

        private String versionDescribe;

        public String getId() {
            return id;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDescribe() {
            return versionDescribe;
        }
    }
}
